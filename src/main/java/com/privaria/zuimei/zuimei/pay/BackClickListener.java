/*
 * Click handler for the back button of the pay-selection screen; it finishes that activity.
 */
package com.privaria.zuimei.zuimei.pay;

import android.view.View;

final class BackClickListener implements View.OnClickListener {

	private BestgirlSelectPayActivity activity = null;

	BackClickListener(BestgirlSelectPayActivity activity) {
		this.activity = activity;
	}

	public final void onClick(View view) {
		this.activity.finish();
	}
}
