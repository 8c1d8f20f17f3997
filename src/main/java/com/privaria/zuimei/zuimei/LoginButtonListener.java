/*
 * Passes a tap on the login button to LoginActivity.doLogin and keeps no state of its own.
 */
package com.privaria.zuimei.zuimei;

import android.view.View;

final class LoginButtonListener implements View.OnClickListener {
	private LoginActivity activity;
	LoginButtonListener(LoginActivity a) {
		activity = a;
	}

	public void onClick(View v) {
		activity.doLogin();
	}
}
