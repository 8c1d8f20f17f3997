/*
 * Starts registration when the register button is clicked. Nothing happens unless the agreement
 * box is ticked. Otherwise it shows the screen's progress dialog and runs a RegisterTask with the
 * screen's name, password, sex, dialog and result handler.
 */
package com.privaria.zuimei.zuimei.login;

import android.view.View;

final class RegisterClickListener implements View.OnClickListener {

	private BestGirlSimpleRegist activity = null;

	RegisterClickListener(BestGirlSimpleRegist regist) {
		this.activity = regist;
	}

	public final void onClick(View view) {
		if (!activity.agreementCheck.isChecked()) {
			return;
		}
		// The dialog is created on first use, so the show call below never sees null.
		if (activity.progressDialog == null) {
			BestGirlSimpleRegist.initProgressDialog(activity);
		}
		activity.progressDialog.show();
		new RegisterTask(activity,
				new RegisterInfo(activity.userName, activity.defaultPassword,
						activity.defaultSex), activity.progressDialog,
				activity.handler).execute(new Void[0]);
	}
}
