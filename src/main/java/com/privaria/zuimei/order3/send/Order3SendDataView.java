package com.privaria.zuimei.order3.send;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

/**
 * One product to deliver: its name, then a row (Order3SendDataViewC) for each order's line of it.
 */
public class Order3SendDataView {
	private final Context context;
	private final LinearLayout view;
	private final TextView name;
	private final LinearLayout rows;

	public Order3SendDataView(Context context) {
		this.context = context;
		view = new LinearLayout(context);
		view.setOrientation(LinearLayout.VERTICAL);
		name = new TextView(context);
		view.addView(name);
		rows = new LinearLayout(context);
		rows.setOrientation(LinearLayout.VERTICAL);
		view.addView(rows);
	}

	public void setData(List<Order3SendData> data) {
		rows.removeAllViews();
		name.setText(data.isEmpty() ? "" : data.get(0).getProductName());
		for (Order3SendData line : data) {
			Order3SendDataViewC row = new Order3SendDataViewC(context);
			row.setData(line);
			rows.addView(row.getView());
		}
	}

	public View getView() {
		return view;
	}
}
