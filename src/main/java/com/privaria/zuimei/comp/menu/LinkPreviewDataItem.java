package com.privaria.zuimei.comp.menu;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

/**
 * The name of one linked form in the preview, indented by its depth in the links.
 */
public class LinkPreviewDataItem {
	private static final int INDENT_DP = 16;
	private final TextView view;

	public LinkPreviewDataItem(Context context) {
		view = new TextView(context);
		view.setTextColor(0xFF1A3C8C);
		view.setPadding(8, 8, 8, 8);
	}

	public void setLinkName(String name) {
		view.setText(name);
	}

	public void setLevel(int level) {
		int indent = (int) (INDENT_DP * level * view.getResources().getDisplayMetrics().density);
		view.setPadding(8 + indent, 8, 8, 8);
	}

	public View getView() {
		return view;
	}
}
