/*
 * A Handler tied to a TabGamesActivity whose handleMessage is empty, so every message posted to it
 * is dropped.
 */
package com.privaria.zuimei.downloadcenter;

import android.os.Handler;
import android.os.Message;

final class EmptyTabGamesHandler extends Handler {
    private TabGamesActivity activity;
    
    EmptyTabGamesHandler(TabGamesActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void handleMessage(Message msg) {}
}
