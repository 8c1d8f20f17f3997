/*
 * Dismisses the first-run guide by storing first=false in the given preferences with a synchronous
 * commit. If the guide layout exists, it then hides and empties the layout and calls
 * browse.init().
 */
package com.privaria.zuimei.zuimei;

import android.content.SharedPreferences;
import android.view.View;

final class TipDismissListener implements View.OnClickListener {
	private BestGirlUserBrowse browse;
	private SharedPreferences shared;
	
	TipDismissListener(BestGirlUserBrowse b, SharedPreferences s) {
		this.browse = b;
		this.shared = s;
	}
	
	public void onClick(View v) {
		SharedPreferences.Editor editor = shared.edit();
		editor.putBoolean("first", false);
		editor.commit();
		if (browse.navLayout != null) {
			browse.navLayout.setVisibility(View.GONE);
			browse.navLayout.removeAllViewsInLayout();
			browse.init();
		}
	}
}
