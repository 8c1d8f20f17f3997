/*
 * Shows a confirm dialog on the upload screen and stores it in the activity's dialog field. The
 * message depends on hasRenrenToken. OK goes to LogoutClickListener and Cancel to
 * DismissDialogListener2, and both receive this listener. The imageView field is kept on the
 * listener but is not used in onClick.
 */
package com.privaria.zuimei.zuimei;

import android.app.Dialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.privaria.zuimei.R;

final class UploadTipClickListener implements View.OnClickListener {
	final BestGirlUploadActivity activity;
	final ImageView imageView;

	UploadTipClickListener(BestGirlUploadActivity bestGirlUploadActivity, ImageView imageView) {
		activity = bestGirlUploadActivity;
		this.imageView = imageView;
	}

	@Override
	public final void onClick(View v) {
		// A new dialog replaces any previous one in activity.dialog on each click.
		activity.dialog = new Dialog(activity, R.style.bestgirl_dialog);
		LayoutInflater layoutInflater = activity.getLayoutInflater();
		View updateConfirmView = layoutInflater.inflate(R.layout.bestgirl_dialog, null);
		if (activity.hasRenrenToken()) {
			TextView messageView = (TextView) updateConfirmView.findViewById(R.id.message);
			messageView.setText(activity.getResources().getString(R.string.excu_budding));

		} else if (!activity.hasRenrenToken()) {
			TextView messageView = (TextView) updateConfirmView.findViewById(R.id.message);
			messageView.setText(activity.getResources().getString(R.string.xz_budding));
			
		}
		updateConfirmView.findViewById(R.id.bt_ok).setOnClickListener(new LogoutClickListener(this));
		updateConfirmView.findViewById(R.id.bt_cancel).setOnClickListener(new DismissDialogListener2(this));

		// The dialog content is at least 80% of the screen width, for example 576 px on a 720 px
		// screen.
		updateConfirmView.setMinimumWidth((int) (BestGirlMain.screenWidth * 0.8));
		activity.dialog.setCancelable(true);
		activity.dialog.setContentView(updateConfirmView);
		activity.dialog.show();
	}
}
