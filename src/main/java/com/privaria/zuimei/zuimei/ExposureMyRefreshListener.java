package com.privaria.zuimei.zuimei;

import com.privaria.zuimei.zuimei.view.PullToRefreshBase;

final class ExposureMyRefreshListener implements PullToRefreshBase.OnRefreshListener {

	private ExposureMyActivity activity;

	ExposureMyRefreshListener(ExposureMyActivity a) {
		this.activity = a;
	}

	/**
	 * Type 1 shows the dialog and sets refresh true, type 2 loads with refresh false, and other
	 * types do nothing.
	 */
	public void onRefresh(int i) {
		switch (i) {
		case 1:
			activity.loadingDialog.show();
			activity.refresh = true;
			activity.new FetchThread(activity.uid).start();
			break;
		case 2:
			activity.refresh = false;
			activity.new FetchThread(activity.uid).start();
			break;
		}
	}
}
