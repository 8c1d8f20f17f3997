package com.privaria.zuimei.help;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.privaria.zuimei.R;
import com.privaria.zuimei.utility.SharedPreferencesUtil;

/**
 * The help contact: the company's help name and phone number; a tap calls it.
 */
public class HelpPopupWindow extends PopupWindow {
	private final Context context;

	public HelpPopupWindow(Context context) {
		super(context);
		this.context = context;
		setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		setOutsideTouchable(true);
		setFocusable(true);
	}

	public void show(View parent) {
		SharedPreferencesUtil sp = SharedPreferencesUtil.getInstance(context);
		final String tel = sp.getHelpTel();
		TextView text = new TextView(context);
		text.setBackgroundResource(R.color.white);
		text.setText(sp.getHelpName() + "\n" + tel);
		text.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				context.startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + tel)));
				dismiss();
			}
		});
		setContentView(text);
		showAtLocation(parent, Gravity.BOTTOM, 0, 0);
	}
}
