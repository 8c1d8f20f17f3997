/*
 * Builds and shows the dialogs an AbsFuncActivity uses while it runs its items: the location
 * result dialog, a loading dialog and the confirm-on-back dialog. Each dialog is stored in the
 * activity's own dialog or alDialog field, so the activity and later calls reach the current
 * dialog through that field. Creating a manager first dismisses any dialog the activity is still
 * showing. The location dialog's buttons send their clicks to the activity itself, while the back
 * dialog's confirm button clears saved progress and then asks the activity to go back.
 */
package com.privaria.zuimei.func;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.privaria.zuimei.R;
import com.privaria.zuimei.bo.LocationResult;
import com.privaria.zuimei.dialog.MyProgressDialog;
import com.privaria.zuimei.location.LocationTipActivity;
import com.privaria.zuimei.utility.SharedPreferencesUtil2;
import com.privaria.zuimei.utility.SharedPreferencesUtilForNearby;

/**
 * 执行项执行过程中针对dialog统一管理类(定位dialog，加载dialog，提示dialog)
 */
public class DialogInFuncManager {
	/**
	 * The activity whose dialog and alDialog fields every method here reads and replaces.
	 */
	private AbsFuncActivity activity = null;

	public DialogInFuncManager(AbsFuncActivity absFuncActivity) {
		this.activity = absFuncActivity;
		// Dismissing here means a new manager never starts with an older dialog left on screen.
		if (null != absFuncActivity.dialog && absFuncActivity.dialog.isShowing()) {
			absFuncActivity.dialog.dismiss();
		}
	}

	/**
	 * 显示locationDialog
	 */
	public void showLocationDialog(LocationResult result, boolean isInvcc, boolean isLocationSuccess) {
		// Overwrites the activity's shared dialog reference, so later dismiss calls on
		// activity.dialog reach this dialog rather than an earlier one.
		activity.dialog = new Dialog(activity, R.style.transparentDialog);
		View view = View.inflate(activity, R.layout.location_dialog, null);
		LinearLayout confirm = (LinearLayout) view.findViewById(R.id.ll_location_dialog_confirm);
		LinearLayout newLocation = (LinearLayout) view.findViewById(R.id.ll_location_dialog_newlocation);
		LinearLayout cancleIv = (LinearLayout) view.findViewById(R.id.iv_location_dialog_cancle);
		TextView content_tv = (TextView) view.findViewById(R.id.tv_location_dialog_content);
		LinearLayout ll_Acc = (LinearLayout) view.findViewById(R.id.ll_location_acc);
		StringBuffer sb = new StringBuffer();
		String content = "";
		// sb gets a line break, the location-type label and the type, and content gets the
		// address, or "" when the address is null; with a null result, content becomes the failure
		// text.
		if (null != result) {
			sb.append("\n").append(activity.getResources().getString(R.string.location_type)).append(result.getLocType());
			content = result.getAddress() == null ? "" : result.getAddress();
		} else {
			content = activity.getResources().getString(R.string.location_fail);
		}
		// Example: on success with a result, the text reads "address", a new line, then the label
		// and type; on failure, the failure text is shown whatever result holds, and confirm is
		// disabled and greyed.
		if (isLocationSuccess) {
			content_tv.setText(content + sb.toString());
		} else {
			content_tv.setText(activity.getResources().getString(R.string.location_fail));
			confirm.setEnabled(false);
			confirm.setBackgroundResource(R.color.func_menu_unenable);
		}
		// When isInvcc is false, confirm is also disabled and the accuracy row appears and opens
		// LocationTipActivity, so confirm stays enabled only when both flags are true.
		if (!isInvcc) {
			confirm.setEnabled(false);
			confirm.setBackgroundResource(R.color.func_menu_unenable);
			ll_Acc.setVisibility(View.VISIBLE);
			ll_Acc.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(activity, LocationTipActivity.class);
					activity.startActivity(intent);
				}
			});
		}
		// The activity itself is passed as the listener, so it must implement View.OnClickListener
		// and handle these three buttons.
		cancleIv.setOnClickListener(activity);
		confirm.setOnClickListener(activity);
		newLocation.setOnClickListener(activity);
		activity.dialog.setContentView(view);
		// With cancelling off, the back key does not close the dialog; only the buttons can.
		activity.dialog.setCancelable(false);
		// Showing is skipped while the activity's isOnPause flag is set; the built dialog stays in
		// activity.dialog either way.
		if (!activity.isOnPause) {
			activity.dialog.show();
		}
	}

	/**
	 * 显示加载Dialog
	 */
	public void loadingDialog(String str) {
		// Unlike the location dialog, this one is shown even when the activity is paused, and
		// because it cannot be cancelled, the caller must dismiss it through activity.dialog.
		activity.dialog = new MyProgressDialog(activity, R.style.CustomProgressDialog, str);
		activity.dialog.setCancelable(false);
		activity.dialog.show();
	}

	// 回退时的Dialog
	public void backDialog(final boolean isLink) {
		AlertDialog.Builder alBuilder = new AlertDialog.Builder(activity,
				R.style.NewAlertDialogStyle);
		alBuilder.setTitle(activity.getResources().getString(R.string.WXTIP));
		alBuilder.setMessage(activity.getResources().getString(R.string.BACKDIALOG));
		// This branch's setMessage replaces the one set just above, so the shown text depends only
		// on isLink.
		if (isLink) {
			alBuilder.setMessage(activity.getResources().getString(R.string.LINK_BACKDIALOG));
		} else {
			alBuilder.setMessage(activity.getResources().getString(R.string.BACKDIALOG));
		}
		alBuilder.setPositiveButton(activity.getResources().getString(R.string.confirm),
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						// Order of steps: close the dialog, clear the anomaly flag, reset the
						// saved menu id to -1, discard unsubmitted data (only this target's for a
						// link, all of it otherwise), clear the saved store info, and only then go
						// back.
						activity.alDialog.dismiss();
						SharedPreferencesUtil2.getInstance(activity)
								.saveIsAnomaly(false);
						SharedPreferencesUtil2.getInstance(activity)
								.saveMenuId(-1);
						if (isLink) {
							activity.cleanCurrentNoSubmit(activity.targetId);
						} else {
							activity.cleanAllNoSubmit();
						}
						SharedPreferencesUtilForNearby.getInstance(activity)
								.saveStoreInfoClear();
						activity.onClickBackBtn();
					}
				});
		alBuilder.setNegativeButton(
				activity.getResources().getString(R.string.cancel),
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						activity.alDialog.dismiss();

					}
				});
		// Stored in alDialog because both button listeners dismiss it through that activity field.
		activity.alDialog = alBuilder.create();
		activity.alDialog.setCancelable(false);
		activity.alDialog.show();
	}
}
