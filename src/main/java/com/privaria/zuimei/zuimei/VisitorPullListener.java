package com.privaria.zuimei.zuimei;

import com.privaria.zuimei.zuimei.view.PullToRefreshBase;

final class VisitorPullListener implements PullToRefreshBase.OnRefreshListener {

	private VisitorMyActivity activity;

	VisitorPullListener(VisitorMyActivity activity) {
		this.activity = activity;
	}
		
	@Override
	public void onRefresh(int action) {
		// Action 1 clears the visitor list and reloads it as a refresh. Action 2 reloads without
		// clearing. Other values are ignored.
		switch (action) { 		
		case 1: { 
			activity.pageIndex = 0;
			activity.isRefresh = true;
			activity.new VisitorLoadThread(activity.userId).start();
		} 
		
			break;
		case 2: { 
			activity.isRefresh=false;
			activity.new VisitorLoadThread(activity.userId).start();
		} 
			break; 
		default:  
			break;  
		}  
	}
}
