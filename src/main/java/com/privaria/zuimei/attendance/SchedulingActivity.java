package com.privaria.zuimei.attendance;

import com.privaria.zuimei.activity.AbsBaseActivity;

/**
 * The scheduling screen as the calendar pop-up sees it: it takes the date the pop-up picks.
 */
public class SchedulingActivity extends AbsBaseActivity {
	private String date;

	public void setDate(String date) {
		this.date = date;
	}
}
