/*
 * Pull-to-refresh listener for BestgirlVerifyActivity that only acts on a pull-down refresh,
 * reloading the verify list from scratch.
 */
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
        // Any other mode value leaves the list untouched.
        if (currentMode == PullToRefreshBase.MODE_PULL_DOWN_TO_REFRESH) {
            // Both lists are cleared and the adapter is notified before the load begins, so the
            // list shows empty rather than stale rows while LoadVerifyTask runs.
            activity.itemIds.clear();
            activity.items.clear();
            activity.adapter.notifyDataSetChanged();
            activity.new LoadVerifyTask().execute(new Integer[0]);
        }
    }
    
}
