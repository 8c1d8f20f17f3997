/*
 * Click handler that closes the registration screen it was built with by calling finish on it.
 */
package com.privaria.zuimei.zuimei.login;

import android.view.View;

final class CloseClickListener implements View.OnClickListener {

	private BestGirlSimpleRegist activity = null;

	CloseClickListener(BestGirlSimpleRegist regist) {
		this.activity = regist;
	}

	public final void onClick(View view) {
		activity.finish();
	}
}
