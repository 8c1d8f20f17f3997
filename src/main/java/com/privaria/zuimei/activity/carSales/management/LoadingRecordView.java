package com.privaria.zuimei.activity.carSales.management;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.privaria.zuimei.activity.carSales.bo.CarSales;
import com.privaria.zuimei.utility.PublicUtils;

/**
 * 装车记录的一行: number, store, time and amount of a loading record, or the heading of those.
 */
public class LoadingRecordView {
	private LinearLayout view;
	private TextView[] cells = new TextView[4];
	private boolean isHead;

	public LoadingRecordView(Context context, boolean isHead) {
		this.isHead = isHead;
		view = new LinearLayout(context);
		view.setPadding(8, 12, 8, 12);
		for (int i = 0; i < cells.length; i++) {
			cells[i] = new TextView(context);
			cells[i].setTextColor(Color.BLACK);
			if (isHead) {
				cells[i].setTypeface(Typeface.DEFAULT_BOLD);
			}
			view.addView(cells[i], new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
		}
	}

	/** The record's values; the heading's titles when data is null. */
	public void initData(CarSales data) {
		if (isHead || data == null) {
			String[] titles = { "单号", "客户", "时间", "金额" };
			for (int i = 0; i < cells.length; i++) {
				cells[i].setText(titles[i]);
			}
			return;
		}
		cells[0].setText(data.getCarSalesNo());
		cells[1].setText(data.getStoreName());
		cells[2].setText(data.getTime());
		cells[3].setText(PublicUtils.formatDouble(data.getAmount()));
	}

	public View getView() {
		return view;
	}
}
