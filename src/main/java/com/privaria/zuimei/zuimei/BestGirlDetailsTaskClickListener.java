package com.privaria.zuimei.zuimei;

import android.content.Intent;
import android.view.View;

/**
 * The details screen's follow button: follows the picture's owner (FollowPersonTask), or opens
 * the login screen when no one is signed in.
 */
final class BestGirlDetailsTaskClickListener implements View.OnClickListener {

	final BestGirlDetails details;

	BestGirlDetailsTaskClickListener(BestGirlDetails details) {
		this.details = details;
	}

	@Override
	public final void onClick(View v) {
		if ("".equals(details.app.getLocation()) || details.app.getLocation() == null) {
			details.startActivity(new Intent(details, LoginActivity.class));
		} else {
			new FollowPersonTask(this).execute();
		}
	}
}
