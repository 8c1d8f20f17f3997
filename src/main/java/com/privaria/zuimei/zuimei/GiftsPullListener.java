package com.privaria.zuimei.zuimei;

import com.privaria.zuimei.zuimei.view.PullToRefreshBase;

final class GiftsPullListener implements PullToRefreshBase.OnRefreshListener {

	private GiftsMyActivity activity;

	GiftsPullListener(GiftsMyActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onRefresh(int action) {
		// Action 1 clears the list and reloads it as a refresh. Action 2 reloads without clearing.
		// Other values are ignored.
		switch (action) { 
		case 1: {  
			activity.page = 0;
			activity.isRefresh = true;
			activity.new LoadGiftsThread(activity.uid).start();
		}  
			break;

		case 2: {  
			activity.isRefresh = false;
			activity.new LoadGiftsThread(activity.uid).start();
		}  
			break;  
		default:  
			break;  
		}
	}
}
