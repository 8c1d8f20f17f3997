/*
 * Pull-to-refresh callback for the follow feed. Transition 1 marks a first load, prepares the
 * screen and reloads. Transition 2 loads more without preparing, and any other value does nothing.
 */
package com.privaria.zuimei.zuimei;

import com.privaria.zuimei.zuimei.view.PullToRefreshBase;

final class FocusRefreshListener implements PullToRefreshBase.OnRefreshListener {
	private BestgirlFocus focus;
	
	FocusRefreshListener(BestgirlFocus focus){
		this.focus = focus;
	}
	
	@Override
	public final void onRefresh(int transition) {    
	   switch (transition)
	   {
		case 1:
			focus.firstLoad = true;
			BestgirlFocus.prepareRefresh(focus);
			// Each refresh starts a new FollowLoadThread for focus.userId.
			focus.new FollowLoadThread(focus.userId).start();
			break;
		case 2:
			focus.firstLoad =  false;
			focus.new FollowLoadThread(focus.userId).start();
			break;
		default:
			break;
	   }
	}
}
