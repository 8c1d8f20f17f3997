package com.privaria.zuimei.workSummary.view;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import java.util.Calendar;

/**
 * A month as six weeks of seven days, Sunday first, each day's view made by the CaledarAdapter;
 * a tap on a day goes to the OnItemClickListener.
 */
public class CalendarView extends LinearLayout {
	private CaledarAdapter adapter;
	private OnItemClickListener onItemClickListener;

	public interface OnItemClickListener {
		void onItemClick(View view, int postion, CalendarBean bean);
	}

	public CalendarView(Context context) {
		super(context);
		setOrientation(VERTICAL);
	}

	public void setAdapter(CaledarAdapter adapter) {
		this.adapter = adapter;
	}

	public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
		this.onItemClickListener = onItemClickListener;
	}

	/** Shows month (0 to 11) of year. */
	public void setMonth(int year, int month) {
		Calendar day = Calendar.getInstance();
		day.clear();
		day.set(year, month, 1);
		day.add(Calendar.DAY_OF_MONTH, Calendar.SUNDAY - day.get(Calendar.DAY_OF_WEEK));
		for (int week = 0; week < 6; week++) {
			LinearLayout row;
			if (getChildCount() > week) {
				row = (LinearLayout) getChildAt(week);
			} else {
				row = new LinearLayout(getContext());
				addView(row);
			}
			for (int i = 0; i < 7; i++) {
				int flag = day.get(Calendar.YEAR) * 12 + day.get(Calendar.MONTH) - (year * 12 + month);
				final CalendarBean bean = new CalendarBean(day.get(Calendar.YEAR), day.get(Calendar.MONTH) + 1, day.get(Calendar.DAY_OF_MONTH), flag);
				View old = row.getChildCount() > i ? row.getChildAt(i) : null;
				View cell = adapter.getView(old, this, bean);
				if (cell != old) {
					if (old != null) {
						row.removeViewAt(i);
					}
					row.addView(cell, i, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
				}
				final int position = week * 7 + i;
				cell.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if (onItemClickListener != null) {
							onItemClickListener.onItemClick(v, position, bean);
						}
					}
				});
				day.add(Calendar.DAY_OF_MONTH, 1);
			}
		}
	}
}
