/*
 * Receives the authorization broadcasts for ShareImage. A verifier broadcast sets
 * tencentAuthorizer from WeiboApiHolder and, when the veryfier extra is present, starts a
 * TencentVerifierTask. An access-token broadcast starts a RenrenTokenTask. Both tasks are handed
 * this receiver.
 */
package com.privaria.zuimei;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.privaria.zuimei.weibo.auth.WeiboApiHolder;

final class ShareImageReceiver extends BroadcastReceiver
{
    final ShareImage image;

    ShareImageReceiver(ShareImage image)
    {
        this.image = image;
    }

    public final void onReceive(Context context, Intent intent)
    {
        Log.d("ShareImage", "broadcastReceived");
        if (intent.getAction().equals("com.weibo.techface.getTencent_verifier")) {
            image.tencentAuthorizer = WeiboApiHolder.getInstance();
            String verifier = intent.getExtras().getString("veryfier");
            // A missing veryfier extra skips the task; the value is still logged either way.
            if (verifier != null)
                (new TencentVerifierTask(this, verifier)).execute(new Void[0]);
            Log.e("ShareImage", String.valueOf(verifier));
        }
        if (intent.getAction().equals("com.weibo.techface.getRenren_access_token"))
            (new RenrenTokenTask(this)).execute(new Void[0]);
    }
}
