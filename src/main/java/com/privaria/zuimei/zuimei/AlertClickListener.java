/*
 * Opens BestGirlAlertActivity for the browsed user, passing the user's name and id together with a
 * picture id of 0.
 */
package com.privaria.zuimei.zuimei;

import android.content.Intent;
import android.view.View;

final class AlertClickListener implements View.OnClickListener {

	private BestGirlUserBrowse browse;
	AlertClickListener(BestGirlUserBrowse b) {
		browse = b;
	}
	public void onClick(View v) {
		Intent intent = new Intent(browse, BestGirlAlertActivity.class);
		intent.putExtra("picID", 0);
		intent.putExtra("picUname", browse.userName);
		intent.putExtra("picUID", browse.userId);
		browse.startActivity(intent);
	}

}
