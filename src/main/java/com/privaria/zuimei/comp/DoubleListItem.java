package com.privaria.zuimei.comp;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * One row of the double-task list: its content, the time it was made and who made it.
 */
public class DoubleListItem {
	private final LinearLayout view;
	private final TextView content;
	private final TextView date;
	private final TextView creater;

	public DoubleListItem(Context context) {
		view = new LinearLayout(context);
		view.setOrientation(LinearLayout.VERTICAL);
		view.setPadding(16, 12, 16, 12);
		content = new TextView(context);
		content.setTextColor(0xFF333333);
		date = new TextView(context);
		creater = new TextView(context);
		view.addView(content);
		view.addView(date);
		view.addView(creater);
	}

	public void setContent(String text) {
		content.setText(text);
	}

	public void setDate(String text) {
		date.setText(text);
	}

	public void setCreater(String text) {
		creater.setText(text);
	}

	public View getView() {
		return view;
	}
}
