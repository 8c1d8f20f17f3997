package com.privaria.zuimei.comp.menu;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextClock;
import android.widget.TextView;

/**
 * The clock at the head of the personal page, with the user's name and role under it.
 */
public class HomeMenuClockLayout {
	private final LinearLayout view;
	private final TextView userName;
	private final TextView userRoleName;

	public HomeMenuClockLayout(Context context) {
		view = new LinearLayout(context);
		view.setOrientation(LinearLayout.VERTICAL);
		view.setPadding(16, 16, 16, 16);
		TextClock clock = new TextClock(context);
		clock.setTextSize(32);
		userName = new TextView(context);
		userRoleName = new TextView(context);
		view.addView(clock);
		view.addView(userName);
		view.addView(userRoleName);
	}

	public void setUserName(String name) {
		userName.setText(name);
	}

	public void setUserRoleName(String roleName) {
		userRoleName.setText(roleName);
	}

	public View getView() {
		return view;
	}
}
