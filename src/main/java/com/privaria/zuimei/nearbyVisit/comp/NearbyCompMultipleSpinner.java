/*
 * Presents a multi-select drop-down whose options are dictionary rows read from DictDB according
 * to the Func of the nearby style. contentView inflates the layout, registers this object as the
 * DropDown's result listener and then calls initData, which loads the options and re-applies any
 * stored selection. When the user confirms a choice, onResult joins the chosen ids into a
 * comma-separated value and notifies the OnMultiListner.
 */
package com.privaria.zuimei.nearbyVisit.comp;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.privaria.zuimei.R;
import com.privaria.zuimei.bo.Dictionary;
import com.privaria.zuimei.bo.Func;
import com.privaria.zuimei.database.DictDB;
import com.privaria.zuimei.widget.DropDown;

import java.util.ArrayList;
import java.util.List;

public class NearbyCompMultipleSpinner extends AbsNearbyComp implements DropDown.OnResultListener {

	private DropDown spinner;
	/**
	 * Holds the options loaded by initData; the selection ids in value are matched against these
	 * objects.
	 */
	private List<Dictionary> srcDictList = new ArrayList<Dictionary>();// 选项列表
	/**
	 * Comma-separated ids of the chosen options, for example "42,43"; it is only assigned in
	 * onResult.
	 */
	private String value;
	private OnMultiListner multiListner;
	
	public interface OnMultiListner {
		void onMultiSearch();
	}
	
	public NearbyCompMultipleSpinner(Context mContext,OnMultiListner multiListner) {
		super(mContext);
		this.multiListner = multiListner;
	}

	/**
	 * 查找组件内容
	 * 
	 * @return
	 */
	protected View contentView() {
		View view = View.inflate(context,
				R.layout.nearby_comp_multiple_spinner, null);
		spinner = (DropDown) view.findViewById(R.id.sp_nearby_comp_multi);
		spinner.setOnResultListener(this);
		initData();
		return view;
	}

	private void initData() {
		Func func = getNearbyStyle().getFunc();
		// With no Func, no options are loaded, and the spinner keeps whatever list it already had.
		if (func != null) {
			srcDictList = 
			new DictDB(context).findDictList(func.getDictTable(),
					func.getDictCols(), 
					func.getDictDataId(), 
					func.getDictOrderBy(), 
					func.getDictIsAsc(), 
					null, 
					null, 
					null);
			
			spinner.setSrcDictList(srcDictList);
			setSelectDate();
		}
	}
	
	/**
	 * 设置默认组件被勾选数据 形如42,43 经过 spinner.setSelected(selectList);后将数据源中对应的数据选中
	 * 之所以经过循环查找而不是直接set ，因为数据选中居于srcDictList 此时 解析是 形成的数据类与srcDictlist不一致 因此会有选择错误的现象 
	 */
	private void setSelectDate(){
		
		if(!TextUtils.isEmpty(value)){
			
			List<Dictionary> selectList = new ArrayList<Dictionary>();
			String[] select = value.split(",");
			
			// Each id takes the first option with an equal did, and ids with no match are skipped.
			// For "42,43,99" with options 42 and 43 only, two entries are selected; a repeated id
			// adds the same option twice.
			for(int i = 0;i < select.length ;i++ ){
				for (int j = 0; j < srcDictList.size(); j++) {
					Dictionary dic = srcDictList.get(j);
					if(select[i].equals(dic.getDid())) {
						selectList.add(dic);
						break;
					}
				}
				
			}
			
			spinner.setSelected(selectList);
			
		}else{
			// With no value, the selection is reset to an empty list instead of being left as it
			// was.
			spinner.setSelected(new ArrayList<Dictionary>());
		}
		
	}
	
	/**
	 * 获取数据源 用于解析的存在
	 * @return  数据源
	 */
	public String[] getDateSrc() {
		if (srcDictList == null) {
			return null;
		} else {
			String[] contcol = new String[srcDictList.size()];
			int i = 0;
			for (Dictionary dict : srcDictList) {
				// A null ctrl column becomes an empty string, so the array has one non-null entry
				// per option, in option order.
				contcol[i] = dict.getCtrlCol() == null ? "" : dict.getCtrlCol();
				i++;
			}

			return contcol;
		}
	}
	
	/**
	 * 返回选项结果值
	 */
	@Override
	public String getValue() {
		return value;
	}
	
	public void setValueSelected(String did) {
		
	}

	@Override
	public void onResult(List<Dictionary> dictList) {
		
		// A null or empty result is ignored: value and the listener stay untouched, so the last
		// selection survives.
		if (dictList == null || dictList.isEmpty()) {
			return;
		}
		
		StringBuffer str = new StringBuffer();
		for(int i = 0 ; i < dictList.size() ; i++){
			Dictionary dic = dictList.get(i);
			str.append(",").append(dic.getDid());
		}
		
		// The loop writes ",42,43"; dropping the first character gives "42,43".
		value = str.substring(1);
		// value is assigned before the callback so a listener that calls getValue sees the new
		// selection.
		multiListner.onMultiSearch();
	}
}
