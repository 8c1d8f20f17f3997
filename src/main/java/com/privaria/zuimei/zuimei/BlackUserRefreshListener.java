package com.privaria.zuimei.zuimei;

import com.privaria.zuimei.zuimei.view.PullToRefreshBase;

final class BlackUserRefreshListener implements PullToRefreshBase.OnRefreshListener {

	private BlackUserActivity activity;

	BlackUserRefreshListener(BlackUserActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onRefresh(int mode) {
		// Mode 1 clears the adapter, seen set and users before loading from the start. Mode 2
		// loads more without clearing. Other modes are ignored.
		switch(mode){
		case 1:
			// reload the list from the start
			activity.page = 0;
			activity.adapter = null;
			activity.seenUsers.clear();
			activity.users.clear();
			activity.new LoadBlacklistThread(activity.userId).start();
			break;
		case 2:
			activity.new LoadBlacklistThread(activity.userId).start();
			break;
		}
	}
}
