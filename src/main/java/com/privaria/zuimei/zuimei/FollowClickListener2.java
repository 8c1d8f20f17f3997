package com.privaria.zuimei.zuimei;

import android.view.View;

/**
 * The follow button of the user page after its first tap: asks again through FollowTask, which
 * reads the follow status and only tells the user when the follow is already there.
 */
final class FollowClickListener2 implements View.OnClickListener {

	private final BestGirlUserBrowse browse;

	FollowClickListener2(BestGirlUserBrowse browse) {
		this.browse = browse;
	}

	@Override
	public final void onClick(View view) {
		browse.new FollowTask().execute(new String[] { browse.app.getLocation() });
	}
}
