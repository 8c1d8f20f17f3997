package com.privaria.zuimei.workSummary.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import java.util.Calendar;

/**
 * The months of the calendar, one shown at a time: item 0 is this month, item n the month n
 * months on (before for n below 0).
 */
public class CalendarDateView extends FrameLayout {
	private final CalendarView calendarView;
	private int currentItem;

	public CalendarDateView(Context context, AttributeSet attrs) {
		super(context, attrs);
		calendarView = new CalendarView(context);
		addView(calendarView);
	}

	public void setAdapter(CaledarAdapter adapter) {
		calendarView.setAdapter(adapter);
		setCurrentItem(currentItem);
	}

	public void setOnItemClickListener(CalendarView.OnItemClickListener listener) {
		calendarView.setOnItemClickListener(listener);
	}

	public int getCurrentItem() {
		return currentItem;
	}

	public void setCurrentItem(int item) {
		currentItem = item;
		Calendar month = Calendar.getInstance();
		month.set(Calendar.DAY_OF_MONTH, 1);
		month.add(Calendar.MONTH, item);
		calendarView.setMonth(month.get(Calendar.YEAR), month.get(Calendar.MONTH));
	}
}
