package com.privaria.zuimei.zuimei;

import com.privaria.zuimei.zuimei.view.PullToRefreshBase;

final class BestgirlVerifyRefreshListener implements PullToRefreshBase.OnRefreshListener {

    private BestgirlVerifyActivity activity;
    
    BestgirlVerifyRefreshListener(BestgirlVerifyActivity activity) {
        this.activity = activity;
    }
    
    // refresh
    @Override
    public final void onRefresh(int currentMode) {
        if (currentMode == 1) {
            activity.itemIds.clear();
            activity.items.clear();
            activity.new LoadVerifyTask().execute(new Integer[0]);
        }
    }
    
}
