package com.privaria.zuimei.zuimei;

import com.privaria.zuimei.zuimei.view.PullToRefreshBase;

final class ExposureMyRefreshListener implements PullToRefreshBase.OnRefreshListener {

	private ExposureMyActivity activity;

	ExposureMyRefreshListener(ExposureMyActivity a) {
		this.activity = a;
	}

	/**
	 * A pull-down shows the dialog and sets refresh true, a pull-up loads with refresh false, and other
	 * types do nothing.
	 */
	public void onRefresh(int mode) {
		switch (mode) {
		case PullToRefreshBase.MODE_PULL_DOWN_TO_REFRESH:
			activity.page = 0;
			activity.loadingDialog.show();
			activity.refresh = true;
			activity.new FetchThread(activity.uid).start();
			break;
		case PullToRefreshBase.MODE_PULL_UP_TO_REFRESH:
			activity.refresh = false;
			activity.new FetchThread(activity.uid).start();
			break;
		}
	}
}
