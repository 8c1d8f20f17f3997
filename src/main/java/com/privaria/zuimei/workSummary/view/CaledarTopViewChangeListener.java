package com.privaria.zuimei.workSummary.view;

/**
 * Lets a calendar top view report that its item size changed.
 */
public interface CaledarTopViewChangeListener {
	/**
	 * 当Item大小改变时回调
	 * @param calendarTopView View
     */
	void onLayoutChange(CalendarTopView calendarTopView);
}
