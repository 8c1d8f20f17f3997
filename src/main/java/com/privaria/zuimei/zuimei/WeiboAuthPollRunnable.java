/*
 * Checks each second whether WeiboBaseActivity has a request token, using activity.countdown as
 * the number of retries left, and then opens authorization or gives up.
 */
package com.privaria.zuimei.zuimei;

import android.content.Intent;
import android.util.Log;

import com.privaria.zuimei.weibo.sina.WeiboUtil;

/**
 * 判断用户是否已经认证的接口方法
 */
final class WeiboAuthPollRunnable implements Runnable {
    
    private WeiboBaseActivity activity;
    
    WeiboAuthPollRunnable(WeiboBaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        activity.requestToken = activity.weiboApi.getRequestToken();
        // With no token and retries left, countdown drops by one and activity.countdownTask is
        // posted again after 1000 ms; starting from 3, three more checks are scheduled before
        // countdown reaches 0.
        if (WeiboUtil.isEmpty(activity.requestToken) && activity.countdown > 0) {
            activity.countdown--;
            Log.d("WeiboBaseActivity", activity.countdown + "");
            activity.handler.postDelayed(activity.countdownTask, 1000);
        }
        
        // This check runs after the decrement, so the check that takes countdown from 1 to 0 gives
        // up at once: code 3 goes to the handler after 200 ms, code 5 is sent immediately, and
        // BestGirlShareImage opens.
        if (WeiboUtil.isEmpty(activity.requestToken) && activity.countdown == 0) {
            activity.handler.sendEmptyMessageDelayed(3, 200);  
            activity.handler.sendEmptyMessage(5);
            
            Intent intent = new Intent(activity, BestGirlShareImage.class);
            activity.startActivity(intent);
        }
        
        // With a token, code 3 is sent after 200 ms and authUrl opens in TencentAuthorizeActivity;
        // nothing is posted again, so checking stops.
        if (!WeiboUtil.isEmpty(activity.requestToken)) {
            activity.handler.sendEmptyMessageDelayed(3, 200);    
            WeiboBaseActivity.startActivityFor(activity, activity.authUrl, TencentAuthorizeActivity.class);
        }
    }
    
}
