package com.privaria.zuimei.zuimei;

import com.privaria.zuimei.zuimei.view.PullToRefreshBase;

final class FocusRefreshListener implements PullToRefreshBase.a{
	private BestgirlFocus focus;
	
	FocusRefreshListener(BestgirlFocus focus){
		this.focus = focus;
	}
	
	@Override
	public final void a(int transition) {    
	   // 1 sets firstLoad, shows the local file data, then loads. 2 clears firstLoad and loads
	   // without the local file. Other values are ignored.
	   switch (transition)
	   {
		case 1:
			focus.firstLoad = true;
			focus.acquireDataFromLocalFile();
			focus.new FocusLoadThread(focus.userId).start();
			break;
		case 2:
			focus.firstLoad =  false;
			focus.new FocusLoadThread(focus.userId).start();
			break;
		default:
			break;
	   }
	}
}
