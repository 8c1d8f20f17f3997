package com.privaria.zuimei.zuimei;

import com.privaria.zuimei.zuimei.api.model.UserBlackList;
import com.privaria.zuimei.zuimei.view.PullToRefreshBase;

import java.util.ArrayList;

final class BlackUserRefreshListener implements PullToRefreshBase.OnRefreshListener {

	private BlackUserActivity activity;

	BlackUserRefreshListener(BlackUserActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onRefresh(int mode) {
		// A pull-down drops the adapter, clears the seen set and starts a new users list before loading
		// from the start; the list view reads the old list until the first page comes. A pull-up
		// loads more without clearing. Other modes are ignored.
		switch(mode){
		case PullToRefreshBase.MODE_PULL_DOWN_TO_REFRESH:
			// reload the list from the start
			activity.page = 0;
			activity.adapter = null;
			activity.seenUsers.clear();
			activity.users = new ArrayList<UserBlackList>();
			activity.new LoadBlacklistThread(activity.userId).start();
			break;
		case PullToRefreshBase.MODE_PULL_UP_TO_REFRESH:
			activity.new LoadBlacklistThread(activity.userId).start();
			break;
		}
	}
}
