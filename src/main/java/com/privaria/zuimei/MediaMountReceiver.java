package com.privaria.zuimei;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Storage mounted, unmounted or being checked: the editor updates its storage hint.
 */
final class MediaMountReceiver extends BroadcastReceiver {
    private ImageProcess process;

    MediaMountReceiver(ImageProcess process) {
        this.process = process;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        ImageProcess.updateStorageHint(process);
    }
}
