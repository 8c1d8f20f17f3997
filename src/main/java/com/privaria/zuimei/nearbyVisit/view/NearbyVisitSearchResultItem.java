/*
 * Builds one search-result row by inflating a layout with four text views and filling them from
 * the four tags of a NearbyListItem. setData can be called again on the same object, and getView
 * returns the single inflated view.
 */
package com.privaria.zuimei.nearbyVisit.view;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.privaria.zuimei.R;
import com.privaria.zuimei.nearbyVisit.bo.NearbyListItem;

/**
 * 搜索结果显示的Item页面
 */
public class NearbyVisitSearchResultItem {

	private Context context;
	private View view;
	private TextView tv_1,tv_2,tv_3,tv_4;
	private NearbyListItem item;
	public String storeID;// 店观察ID
	public String taskID;// 任务ID

	public NearbyVisitSearchResultItem(Context mContext) {
		this.context = mContext;
		view = View.inflate(context, R.layout.nearby_visit_search_result_item, null);
		tv_1 = (TextView) view.findViewById(R.id.tv_nearby_search_result_item_1);
		tv_2 = (TextView) view.findViewById(R.id.tv_nearby_search_result_item_2);
		tv_3 = (TextView) view.findViewById(R.id.tv_nearby_search_result_item_3);
		tv_4 = (TextView) view.findViewById(R.id.tv_nearby_search_result_item_4);
	}

	/**
	 * An empty or null tag sets its field to "", so a row filled a second time never keeps text
	 * from earlier data.
	 */
	public void setData(NearbyListItem data) {
		this.item = data;
		if(!TextUtils.isEmpty(data.getTag_1())){
			tv_1.setText(data.getTag_1());
		}else{
			tv_1.setText("");
		}
		if(!TextUtils.isEmpty(data.getTag_2())){
			tv_2.setText(data.getTag_2());
		}else{
			tv_2.setText("");
		}
		if(!TextUtils.isEmpty(data.getTag_3())){
			tv_3.setText(data.getTag_3());
		}else{
			tv_3.setText("");
		}
		if(!TextUtils.isEmpty(data.getTag_4())){
			tv_4.setText(data.getTag_4());
		}else{
			tv_4.setText("");
		}
	}

	public View getView() {
		return view;
	}

}
