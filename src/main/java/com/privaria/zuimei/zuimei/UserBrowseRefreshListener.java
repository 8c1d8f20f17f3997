/*
 * Reloads the user's photos on any pull-to-refresh, ignoring the refresh type and always starting
 * RefreshPhotosTask with the argument "0".
 */
package com.privaria.zuimei.zuimei;

import android.util.Log;

import com.privaria.zuimei.zuimei.view.PullToRefreshBase;

final class UserBrowseRefreshListener implements
PullToRefreshBase.OnRefreshListener {
	private BestGirlUserBrowse browse;
	
	UserBrowseRefreshListener(BestGirlUserBrowse b) {
		this.browse = b;
	}

	public void onRefresh(int refreshType) {
		Log.i("TAG", "refresh to loading data");
		browse.new RefreshPhotosTask().execute(new String[] { "0" }); 
	}
}
