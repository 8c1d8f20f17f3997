package com.privaria.zuimei.workSummary.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * Holds the calendar over the content below it, and tells whether it is opened or folded.
 */
public class CalendarLayout extends LinearLayout {
	private OnOpenChangeListener openChangeListener;

	public interface OnOpenChangeListener {
		void onOpen();

		void onFlod();
	}

	public CalendarLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setOpenChangeListener(OnOpenChangeListener openChangeListener) {
		this.openChangeListener = openChangeListener;
	}
}
