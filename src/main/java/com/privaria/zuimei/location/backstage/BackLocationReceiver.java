/*
 * Receiver that keeps two watch services alive in turn: a destroy broadcast from one service
 * starts the other, and other actions are ignored.
 */
package com.privaria.zuimei.location.backstage;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class BackLocationReceiver extends BroadcastReceiver {

    private String backLoacation = "com.gcg.grirms.location.backstage.BackstageLocationService";

    @Override
    public void onReceive(Context context, Intent intent) {
        // 一个守护服务被销毁时重新启动另一个
        if ("watchlocationservice2_destroy".equals(intent.getAction())) {
            // The pairing is crossed: service 2's destroy action starts service 1, and the
            // reverse.
            context.startService(new Intent(context, WatchLocationService1.class));
        } else if ("watchlocationservice1_destroy".equals(intent.getAction())) {
            context.startService(new Intent(context,
                    WatchLocationService2.class));
        }
    }

}
