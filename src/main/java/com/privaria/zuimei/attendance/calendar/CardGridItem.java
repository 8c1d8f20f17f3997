package com.privaria.zuimei.attendance.calendar;

import java.util.Calendar;

/**
 * One cell of a CalendarCard: its day of the month and its date.
 */
public class CardGridItem {
	private Integer dayOfMonth;
	private Calendar date;

	public CardGridItem(Integer dayOfMonth) {
		this.dayOfMonth = dayOfMonth;
	}

	public Integer getDayOfMonth() {
		return dayOfMonth;
	}

	public Calendar getDate() {
		return date;
	}

	public CardGridItem setDate(Calendar date) {
		this.date = date;
		return this;
	}
}
