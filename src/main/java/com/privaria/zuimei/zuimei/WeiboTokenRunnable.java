/*
 * Sends code 2 to WeiboBaseActivity's handler, fetches a request token through weiboApi, and then
 * stores the resulting authorize URL in activity.authUrl.
 */
package com.privaria.zuimei.zuimei;

import android.util.Log;

/**
 * 获取WeiboToken接口方法类
 */
final class WeiboTokenRunnable implements Runnable {
    
    private WeiboBaseActivity activity;
    
    WeiboTokenRunnable(WeiboBaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        Log.d("WeiboBaseActivity", "1" + activity.authUrl);
        activity.handler.sendEmptyMessage(2);
        activity.weiboApi.fetchRequestToken();
        // authUrl is replaced only after fetchRequestToken returns, so the first log line shows
        // its previous value.
        activity.authUrl = activity.weiboApi.getAuthorizeUrl();
        Log.d("WeiboBaseActivity", "2" + activity.authUrl);
        
    }
    
}
