package com.privaria.zuimei.workSummary.view;

/**
 * A day of the calendar: year, month (1 to 12) and day; mothFlag is 0 for a day of the shown
 * month, -1 for the month before and 1 for the month after.
 */
public class CalendarBean {
	public int year;
	public int moth;
	public int day;
	public int mothFlag;

	public CalendarBean(int year, int moth, int day, int mothFlag) {
		this.year = year;
		this.moth = moth;
		this.day = day;
		this.mothFlag = mothFlag;
	}
}
