package com.privaria.zuimei.nearbyVisit.view;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.privaria.zuimei.R;

/** A "name: value" row of the store screen. */
public class NearbyVisitStoreDetailItem {
	private final View view;

	public NearbyVisitStoreDetailItem(Context context) {
		view = View.inflate(context, R.layout.info_detail_item, null);
	}

	public void setData(String name, String value) {
		((TextView) view.findViewById(R.id.tv_info_detail_item_name)).setText(name);
		((TextView) view.findViewById(R.id.tv_info_detail_item_value)).setText(value);
	}

	public View getView() {
		return view;
	}
}
