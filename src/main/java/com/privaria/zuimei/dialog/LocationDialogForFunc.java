/*
 * Builds and shows the location confirmation dialog for a function screen. The Dialog is stored in
 * the activity's dialog field, so its three buttons hand that same instance to the listener's
 * confirm, cancel and newLocation. initDialogView covers a plain location check, while
 * initCheckDialogView adds store rules for address display and distance; one of them must run
 * before showLocationDialog. showLocationDialog shows the dialog, defers it while the activity is
 * paused, or skips it and confirms directly when a check has cleared isNeedShowDialog.
 */
package com.privaria.zuimei.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.privaria.zuimei.R;
import com.privaria.zuimei.bo.LocationResult;
import com.privaria.zuimei.func.AbsFuncActivity;
import com.privaria.zuimei.location.LocationTipActivity;

public class LocationDialogForFunc extends AbsLocationDialog {
	private AbsFuncActivity myActivity;

	public LocationDialogForFunc(Context context, LocationResult locationResult,
			LocationDialogListener lDialogListener) {
		super(context, locationResult, lDialogListener);
		// The context must be an AbsFuncActivity; any other Context fails this cast.
		this.myActivity = (AbsFuncActivity) context;
	}

	@Override
	public void initDialogView() {
		// Each call replaces the activity's dialog, so the listener callbacks and
		// showLocationDialog use the newest one.
		this.myActivity.dialog = new Dialog(this.myActivity, R.style.transparentDialog);
		View view = View.inflate(this.myActivity, R.layout.location_dialog, null);

		LinearLayout confirm = (LinearLayout) view.findViewById(R.id.ll_location_dialog_confirm);
		LinearLayout newLocation = (LinearLayout) view.findViewById(R.id.ll_location_dialog_newlocation);
		LinearLayout cancel = (LinearLayout) view.findViewById(R.id.iv_location_dialog_cancle);
		TextView tv_location_dialog_content = (TextView) view.findViewById(R.id.tv_location_dialog_content);

		LinearLayout ll_Acc = (LinearLayout) view.findViewById(R.id.ll_location_acc);

		StringBuffer sb = new StringBuffer();
		if (locationResult != null) {
			// The location type line goes under the address: the address, then a newline, the
			// location_type label and the type value.
			sb.append("\n").append(this.mContext.getResources().getString(R.string.location_type)).append(locationResult.getLocType());
		}

		if (locationResult.isStatus()) {
			String address = locationResult.getAddress();
			if (TextUtils.isEmpty(address)) {
				tv_location_dialog_content.setText(this.myActivity.getResources().getString(R.string.location_success_no_addr) + sb.toString());
			} else {
				tv_location_dialog_content.setText(address + sb.toString());
			}
		} else {
			// A failed fix shows only the failure text and disables confirm, leaving cancel and
			// newLocation usable.
			tv_location_dialog_content.setText(this.myActivity.getResources().getString(R.string.location_fail));
			confirm.setEnabled(false);
			confirm.setBackgroundResource(R.color.func_menu_unenable);
		}
		// Outside the accepted accuracy, confirm is disabled even after a successful fix, and the
		// accuracy row opens LocationTipActivity.
		if (!locationResult.isInAcc()) {
			confirm.setEnabled(false);
			confirm.setBackgroundResource(R.color.func_menu_unenable);
			ll_Acc.setVisibility(View.VISIBLE);
			ll_Acc.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent intent = new Intent(LocationDialogForFunc.this.myActivity, LocationTipActivity.class);
					LocationDialogForFunc.this.myActivity.startActivity(intent);
				}
			});
		}
		cancel.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				locationDialogListener.cancel(LocationDialogForFunc.this.myActivity.dialog);
			}
		});

		confirm.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				locationDialogListener.confirm(LocationDialogForFunc.this.myActivity.dialog);
			}
		});

		newLocation.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				locationDialogListener.newLocation(LocationDialogForFunc.this.myActivity.dialog);
			}
		});

		this.myActivity.dialog.setContentView(view);
		// Back and outside touches cannot cancel it, which leaves the three buttons.
		this.myActivity.dialog.setCancelable(false);
	}

	@Override
	public void initCheckDialogView(boolean isISdistance, Bundle storeData) {
		this.myActivity.dialog = new Dialog(this.myActivity, R.style.transparentDialog);
		View view = View.inflate(this.myActivity, R.layout.location_dialog, null);

		LinearLayout confirm = (LinearLayout) view.findViewById(R.id.ll_location_dialog_confirm);
		LinearLayout newLocation = (LinearLayout) view.findViewById(R.id.ll_location_dialog_newlocation);
		LinearLayout cancel = (LinearLayout) view.findViewById(R.id.iv_location_dialog_cancle);
		TextView tv_location_dialog_content = (TextView) view.findViewById(R.id.tv_location_dialog_content);

		LinearLayout ll_Acc = (LinearLayout) view.findViewById(R.id.ll_location_acc);
		TextView tv_location_acc = (TextView) view.findViewById(R.id.tv_location_acc);
		TextView tv_location_confirm = (TextView) view.findViewById(R.id.tv_location_confirm);

		StringBuffer sb = new StringBuffer();
		if (locationResult != null) {
			sb.append("\n").append(this.mContext.getResources().getString(R.string.location_type)).append(locationResult.getLocType());
		}

		if (locationResult.isStatus()) {
			String is_address;
			// Without store data the defaults are is_address "1", which shows the address, and
			// is_anew_loc "0", which keeps confirm enabled out of range.
			if (storeData != null) {
				is_address = storeData.getString("is_address");
			} else {
				is_address = "1";
			}
			String is_anew_loc;
			if (storeData != null) {
				is_anew_loc = storeData.getString("is_anew_loc");
			} else {
				is_anew_loc = "0";
			}

			// With is_address "0", no dialog is needed inside the distance. Outside it, the
			// address line is hidden and only the out-of-distance tip shows.
			if ("0".equals(is_address)) {
				if (isISdistance) {
					// showLocationDialog will then call confirm directly without displaying
					// anything.
					this.isNeedShowDialog = false;
				} else {
					// is_anew_loc "1" disables confirm, leaving cancel and newLocation as the only
					// choices. Otherwise confirm stays enabled but is relabelled with accept1.
					if ("1".equals(is_anew_loc)) {
						confirm.setEnabled(false);
						confirm.setBackgroundResource(R.color.func_menu_unenable);
					} else {
						tv_location_confirm.setText(this.mContext.getResources().getString(R.string.accept1));
					}
					ll_Acc.setVisibility(View.VISIBLE);
					tv_location_acc.setText(this.mContext.getResources().getString(R.string.location_no_in_distance));
					tv_location_dialog_content.setVisibility(View.GONE);
				}
			} else {
				// Any other is_address value shows the address with the type line. The
				// out-of-distance handling below matches the branch above, except that the address
				// stays visible.
				String address = locationResult.getAddress();
				if (TextUtils.isEmpty(address)) {
					tv_location_dialog_content.setText(this.mContext.getResources().getString(R.string.location_success_no_addr) + sb.toString());
				} else {
					tv_location_dialog_content.setText(locationResult.getAddress() + sb.toString());
				}

				if (!isISdistance) {
					if ("1".equals(is_anew_loc)) {
						confirm.setEnabled(false);
						confirm.setBackgroundResource(R.color.func_menu_unenable);
					} else {
						tv_location_confirm.setText(this.mContext.getResources().getString(R.string.accept1));
					}
					ll_Acc.setVisibility(View.VISIBLE);
					tv_location_acc.setText(this.mContext.getResources().getString(R.string.location_no_in_distance));
				}
			}

		} else {
			// Without a fix, confirm is disabled regardless of storeData or distance.
			confirm.setEnabled(false);
			tv_location_dialog_content.setText(this.mContext.getResources().getString(R.string.location_fail));
			confirm.setBackgroundResource(R.color.func_menu_unenable);
		}

		cancel.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				locationDialogListener.cancel(LocationDialogForFunc.this.myActivity.dialog);
			}
		});

		confirm.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				locationDialogListener.confirm(LocationDialogForFunc.this.myActivity.dialog);
			}
		});

		newLocation.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				locationDialogListener.newLocation(LocationDialogForFunc.this.myActivity.dialog);
			}
		});

		this.myActivity.dialog.setContentView(view);
		this.myActivity.dialog.setCancelable(false);
	}

	@Override
	public void showLocationDialog() {
		if (this.isNeedShowDialog) {
			// While paused the dialog is not shown; isShowOnResume records that it is still owed.
			if (this.myActivity.isOnPause) {
				this.isShowOnResume = true;
			} else {
				this.myActivity.dialog.show();
				this.isShowOnResume = false;
			}
		} else {
			// With the dialog skipped, confirm receives the activity's dialog, which was built but
			// never shown.
			this.locationDialogListener.confirm(this.myActivity.dialog);
		}
	}

}
