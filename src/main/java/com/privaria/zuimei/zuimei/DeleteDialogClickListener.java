package com.privaria.zuimei.zuimei;

import android.view.View;

/**
 * The "block user" entry of the user page's menu: closes the menu and blocks the browsed user
 * (ForbidUserTask), which leaves the page.
 */
final class DeleteDialogClickListener implements View.OnClickListener {

	private final BestGirlUserBrowse browse;

	DeleteDialogClickListener(BestGirlUserBrowse browse) {
		this.browse = browse;
	}

	@Override
	public final void onClick(View view) {
		if (browse.popupWindow != null) {
			browse.popupWindow.dismiss();
		}
		browse.new ForbidUserTask().execute(new Object[0]);
	}
}
