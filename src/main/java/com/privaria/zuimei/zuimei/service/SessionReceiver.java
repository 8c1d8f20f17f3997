/*
 * Receives session broadcasts for the service. A getSession intent copies the session id and admin
 * flag into the service. A clearSession intent blanks the id and stops there. Any other action,
 * like getSession, starts a new refresh thread, and every delivery increments the static receive
 * count.
 */
package com.privaria.zuimei.zuimei.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

final class SessionReceiver extends BroadcastReceiver {

    private BestgirlService service;

    SessionReceiver(BestgirlService service) {
        this.service = service;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        Log.e("BestgirlService", "onReceive");
        BestgirlService.receiveCount++;
        if ("com.privaria.zuimei.zuimei.getSession".equals(intent.getAction())) {
            service.sessionId = intent.getStringExtra("session_id");
            service.isAdmin = intent.getBooleanExtra("is_admin", false);
        } else if ("com.privaria.zuimei.zuimei.clearSession".equals(intent.getAction())) {
            service.sessionId = "";
            return;
        }
        service.new RefreshThread().start();
    }
}
