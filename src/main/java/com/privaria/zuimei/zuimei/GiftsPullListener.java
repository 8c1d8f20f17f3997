package com.privaria.zuimei.zuimei;

import com.privaria.zuimei.zuimei.view.PullToRefreshBase;

final class GiftsPullListener implements PullToRefreshBase.OnRefreshListener {

	private GiftsMyActivity activity;

	GiftsPullListener(GiftsMyActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onRefresh(int action) {
		// A pull-down clears the list and reloads it as a refresh. A pull-up reloads without clearing.
		// Other values are ignored.
		switch (action) { 
		case PullToRefreshBase.MODE_PULL_DOWN_TO_REFRESH: {  
			activity.page = 0;
			activity.isRefresh = true;
			activity.new LoadGiftsThread(activity.uid).start();
		}  
			break;

		case PullToRefreshBase.MODE_PULL_UP_TO_REFRESH: {  
			activity.isRefresh = false;
			activity.new LoadGiftsThread(activity.uid).start();
		}  
			break;  
		default:  
			break;  
		}
	}
}
