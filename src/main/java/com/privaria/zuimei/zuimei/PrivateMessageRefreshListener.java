package com.privaria.zuimei.zuimei;

import com.privaria.zuimei.zuimei.view.PullToRefreshBase;

final class PrivateMessageRefreshListener implements PullToRefreshBase.OnRefreshListener {
	private PrivateMessageMyActivity activity;

	PrivateMessageRefreshListener(PrivateMessageMyActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onRefresh(int state) {
		// A pull-down clears the adapter and the list, then reloads from scratch. A pull-up loads more
		// and keeps existing messages. Other states do nothing.
		switch (state) {
		case PullToRefreshBase.MODE_PULL_DOWN_TO_REFRESH:
			this.activity.useUnreadList = false;
			this.activity.page = 0;
			this.activity.adapter = null;
			this.activity.messages.clear();
			this.activity.new LoadMessagesThread(activity.uid).start();
			return;
		case PullToRefreshBase.MODE_PULL_UP_TO_REFRESH:
			this.activity.useUnreadList = true;
			this.activity.new LoadMessagesThread(activity.uid).start();
			break;
		}
	}
}
