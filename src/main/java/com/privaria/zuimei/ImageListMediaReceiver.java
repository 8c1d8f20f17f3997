/*
 * Broadcast receiver that reacts to storage and media-scanner events by asking the image lists
 * screen to recheck storage. Each of the five handled actions calls checkStorage. Unmount also
 * shows the no_storage hint.
 */
package com.privaria.zuimei;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

final class ImageListMediaReceiver extends BroadcastReceiver {
    private ImageLists lists;

    ImageListMediaReceiver(ImageLists app)
    {
        lists = app;
    }
    
    public final void onReceive(Context context, Intent intent)
    {
        Log.d("ImageLists", "broadcast received:" + intent.getAction());
        // Any action other than the five compared below passes through without effect.
        String action = intent.getAction();
        if (action.equals("android.intent.action.MEDIA_MOUNTED"))
            lists.checkStorage();
        else if (action.equals("android.intent.action.MEDIA_UNMOUNTED")) {
            // Unmount is the only action that also shows a hint, and that happens after the
            // recheck.
            lists.checkStorage();
            ImageLists.showHint(lists, lists.getString(R.string.no_storage));
        } else if (action.equals("android.intent.action.MEDIA_SCANNER_STARTED")) {
            lists.checkStorage();
        } else if (action.equals("android.intent.action.MEDIA_SCANNER_FINISHED")) {
            lists.checkStorage();
        } else if (action.equals("android.intent.action.MEDIA_EJECT")) {
            lists.checkStorage();
        }
    }
}
