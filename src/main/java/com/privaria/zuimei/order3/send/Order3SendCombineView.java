package com.privaria.zuimei.order3.send;

import android.content.Context;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.privaria.zuimei.order3.bo.Order3;
import com.privaria.zuimei.order3.db.Order3DB;
import com.privaria.zuimei.utility.PublicUtils;

/**
 * One order of the list to combine: ticking it marks it for combining (isCommbine = 1).
 */
public class Order3SendCombineView {
	private final Context context;
	private final CheckBox view;
	private Order3 order;

	public Order3SendCombineView(Context context) {
		this.context = context;
		view = new CheckBox(context);
		view.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (order != null && (order.getIsCommbine() == 1) != isChecked) {
					order.setIsCommbine(isChecked ? 1 : 0);
					new Order3DB(Order3SendCombineView.this.context).updateOrder3(order);
				}
			}
		});
	}

	public void setData(Order3 order) {
		this.order = null;
		view.setText(order.getOrderNo() + "  " + order.getStoreName() + "  " + order.getOrderTime() + "  "
				+ PublicUtils.formatDouble(order.getActualAmount()));
		view.setChecked(order.getIsCommbine() == 1);
		this.order = order;
	}

	public View getView() {
		return view;
	}
}
