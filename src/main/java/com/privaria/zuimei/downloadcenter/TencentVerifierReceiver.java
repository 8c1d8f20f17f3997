/*
 * Continues the GameLogin sign-in once authorization returns. For the getTencent_verifier action
 * it takes the WeiboApiHolder instance and, when the verifier extra is present, starts
 * TokenLoginTask with it. The getRenren_access_token action is only logged.
 */
package com.privaria.zuimei.downloadcenter;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.privaria.zuimei.weibo.auth.WeiboApiHolder;

final class TencentVerifierReceiver extends BroadcastReceiver {
    final GameLogin login;

    TencentVerifierReceiver(GameLogin login) {
        this.login = login;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        Log.e("GameLogin", "broadcastReceived");
        if (intent.getAction().equals("com.weibo.techface.getTencent_verifier")) {
   
            login.weiboApi = WeiboApiHolder.getInstance();
            Bundle bundle = intent.getExtras();
            // Looked up under the exact key "veryfier". When the key is absent, verifier is null
            // and no task starts.
            String verifier = bundle.getString("veryfier");

            if (verifier != null) {
                new TokenLoginTask(this, verifier).execute();

            }
        }

        if (intent.getAction().equals("com.weibo.techface.getRenren_access_token")) {
            Log.e("GameLogin", "abcdefgh");
        }
    }
}
