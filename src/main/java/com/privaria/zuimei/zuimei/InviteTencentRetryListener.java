/*
 * Calls activity.loadFriends and then swaps footerText for loadingView;
 * InviteTencentLoadTask.onPostExecute reverses both of these visibility changes when a page
 * arrives.
 */
package com.privaria.zuimei.zuimei;

import android.view.View;

/**
 * ListView支持滚动到底部时，点击加载更多
 */
final class InviteTencentRetryListener implements View.OnClickListener {

    private InviteTencent activity;
    
    InviteTencentRetryListener(InviteTencent activity) {
        this.activity = activity;
    }
    
    @Override
    public final void onClick(View v) {
        activity.loadFriends();
        activity.footerText.setVisibility(View.GONE);
        activity.loadingView.setVisibility(View.VISIBLE);
    }
    
}
