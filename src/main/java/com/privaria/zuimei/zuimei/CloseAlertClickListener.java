/*
 * Closes the alert activity by calling finish on it whenever the attached view is clicked.
 */
package com.privaria.zuimei.zuimei;

import android.view.View;

final class CloseAlertClickListener implements View.OnClickListener {

	private BestGirlAlertActivity activity;

	CloseAlertClickListener(BestGirlAlertActivity bestGirlAlertActivity) {
		this.activity = bestGirlAlertActivity;
	}

	@Override
	public final void onClick(View v) {
		this.activity.finish();
	}

}
