/*
 * On a tap, cancels the running login task and then calls cancelLogin; if no task was ever
 * started, nothing happens.
 */
package com.privaria.zuimei.zuimei;

import android.view.View;

final class LoginCancelListener implements View.OnClickListener {
	private LoginActivity activity;
	LoginCancelListener(LoginActivity a) {
		activity = a;
	}
	public void onClick(View v) {
		if (activity.loginTask != null) {
			activity.loginTask.cancel();
			activity.cancelLogin();
		}
	}

}
