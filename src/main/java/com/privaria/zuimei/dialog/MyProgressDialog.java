package com.privaria.zuimei.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * A waiting dialog: a spinner and a message, which back cancels.
 */
public class MyProgressDialog extends Dialog {
	private final TextView messageText;

	public MyProgressDialog(Context context, int theme, String message) {
		super(context, theme);
		LinearLayout layout = new LinearLayout(context);
		layout.setOrientation(LinearLayout.VERTICAL);
		layout.setGravity(Gravity.CENTER);
		int padding = (int) (16 * context.getResources().getDisplayMetrics().density);
		layout.setPadding(padding, padding, padding, padding);
		layout.addView(new ProgressBar(context));
		messageText = new TextView(context);
		messageText.setText(message);
		layout.addView(messageText);
		setContentView(layout);
		setCanceledOnTouchOutside(false);
	}

	public MyProgressDialog(Context context, int theme) {
		this(context, theme, "");
	}

	public TextView getMessageText() {
		return messageText;
	}

	public void setMessage(String message) {
		messageText.setText(message);
	}
}
