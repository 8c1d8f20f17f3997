/*
 * Contract for a calendar top view: it takes a layout-change listener and reports its item height
 * and current selection.
 */
package com.privaria.zuimei.workSummary.view;

/**
 * 日历顶部视图
 */
public interface CalendarTopView {
	void setCaledarTopViewChangeListener(CaledarTopViewChangeListener caledarTopViewChangeListener);

	int getItemHeight();

	/**
	 * 当前选中的位置
     */
	int[] getCurrentSelectPositon();

}
