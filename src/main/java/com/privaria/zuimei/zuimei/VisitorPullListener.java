package com.privaria.zuimei.zuimei;

import com.privaria.zuimei.zuimei.view.PullToRefreshBase;

final class VisitorPullListener implements PullToRefreshBase.OnRefreshListener {

	private VisitorMyActivity activity;

	VisitorPullListener(VisitorMyActivity activity) {
		this.activity = activity;
	}
		
	@Override
	public void onRefresh(int action) {
		// A pull-down clears the visitor list and reloads it as a refresh. A pull-up reloads without
		// clearing. Other values are ignored.
		switch (action) { 		
		case PullToRefreshBase.MODE_PULL_DOWN_TO_REFRESH: { 
			activity.pageIndex = 0;
			activity.isRefresh = true;
			activity.new VisitorLoadThread(activity.userId).start();
		} 
		
			break;
		case PullToRefreshBase.MODE_PULL_UP_TO_REFRESH: { 
			activity.isRefresh=false;
			activity.new VisitorLoadThread(activity.userId).start();
		} 
			break; 
		default:  
			break;  
		}  
	}
}
