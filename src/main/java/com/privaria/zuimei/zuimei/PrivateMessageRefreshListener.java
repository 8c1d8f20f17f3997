package com.privaria.zuimei.zuimei;

import com.privaria.zuimei.zuimei.view.PullToRefreshBase;

final class PrivateMessageRefreshListener implements PullToRefreshBase.OnRefreshListener {
	private PrivateMessageMyActivity activity;

	PrivateMessageRefreshListener(PrivateMessageMyActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onRefresh(int state) {
		// State 1 clears the adapter and the list, then reloads from scratch. State 2 loads more
		// and keeps existing messages. Other states do nothing.
		switch (state) {
		case 1:
			this.activity.useUnreadList = false;
			this.activity.page = 0;
			this.activity.adapter = null;
			this.activity.messages.clear();
			this.activity.new LoadMessagesThread(activity.uid).start();
			return;
		case 2:
			this.activity.useUnreadList = true;
			this.activity.new LoadMessagesThread(activity.uid).start();
			break;
		}
	}
}
