/*
 * Acts on two authorization broadcast actions for WeiboBaseActivity, and only while the activity's
 * resumed flag is set.
 */
package com.privaria.zuimei.zuimei;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.privaria.zuimei.weibo.auth.WeiboApiHolder;

/**
 * 微博授权回调
 */
final class WeiboAuthReceiver extends BroadcastReceiver {
    
    final WeiboBaseActivity activity;

    WeiboAuthReceiver(WeiboBaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        Log.d("WeiboBaseActivity", "broadcastReceived");
        // Broadcasts that arrive while resumed is false are dropped, not queued.
        if (activity.resumed) {
            if (intent.getAction().equals("com.weibo.techface.getTencent_verifier")) {
                // The shared WeiboApiHolder instance is stored on the activity before
                // WeiboLoginTask2 starts; the extra key must match the exact spelling "veryfier".
                activity.weiboApi = WeiboApiHolder.getInstance();
                String verifier = intent.getExtras().getString("veryfier");
                // A missing verifier starts no task; only whether one arrived is logged.
                if (verifier != null) {
                    new WeiboLoginTask2(this, verifier).execute(new Void[0]);
                }
                Log.e("WeiboBaseActivity", "verifier received: " + (verifier != null));
            }
            // The two actions are checked independently of each other, and the access-token action
            // starts ShareToRenrenTask without reading any extras.
            if (intent.getAction().equals("com.weibo.techface.getRenren_access_token")) {
                new ShareToRenrenTask(this).execute(new Void[0]);
            }
        }
    }
    
}
