/*
 * Shows a confirmation dialog for a failed picture verification. Its OK button runs the activity's
 * VerifyClickListener for this row position with action 3, and its cancel button goes to
 * DismissClickListener2.
 */
package com.privaria.zuimei.zuimei;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.privaria.zuimei.R;

final class VerifyFailDialogClickListener implements View.OnClickListener {

	private int position;
	
	final BestgirlVerifyActivity.VerifyAdapter holder;

	VerifyFailDialogClickListener(BestgirlVerifyActivity.VerifyAdapter holder, int position) {
		this.holder = holder;
		this.position = position;
	}
	
	@Override
	public void onClick(View v) {
		// Each click replaces activity.dialog, so the button listeners work on the dialog shown
		// most recently.
		holder.activity.dialog = new Dialog(holder.activity.context, R.style.bestgirl_dialog);
		LayoutInflater inflater = (LayoutInflater)holder.activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View layout = inflater.inflate(R.layout.bestgirl_dialog, null);
		((TextView)layout.findViewById(R.id.message)).setText(R.string.bestgirl_pic_verify_fail);
		layout.findViewById(R.id.bt_ok).setOnClickListener(holder.activity.new VerifyClickListener(position, 3));
		layout.findViewById(R.id.bt_cancel).setOnClickListener(new DismissClickListener2(this));
		// The dialog is at least 80% of the screen width, truncated to an int. For example, 1080
		// gives 864.
		layout.setMinimumWidth((int)(BestGirlMain.screenWidth * 0.8));
		holder.activity.dialog.setCancelable(true);
		holder.activity.dialog.setContentView(layout);
		holder.activity.dialog.show();
	}
}
