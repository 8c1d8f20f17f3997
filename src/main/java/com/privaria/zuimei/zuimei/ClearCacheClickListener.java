/*
 * Clears cached images and quits the app on click. It closes the exit dialog if it is showing,
 * moves the download folder to the recycle path and recreates an empty download folder. It then
 * sends the clearAllPic local broadcast, finishes the tab activity and ends the process.
 */
package com.privaria.zuimei.zuimei;

import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;

import java.io.File;

final class ClearCacheClickListener implements android.view.View.OnClickListener {
    private BestGirlTabActivity activity;

    ClearCacheClickListener(BestGirlTabActivity bestgirltabactivity) {
        activity = bestgirltabactivity;
    }

    @Override
    public final void onClick(View view) {
        if (activity.exitDialog.isShowing()) {
            activity.exitDialog.dismiss();
        }
        (new File(CommonUtils.downloadPath)).renameTo(new File(CommonUtils.recyclePath));
        (new File(CommonUtils.downloadPath)).mkdirs();
        LocalBroadcastManager manager = LocalBroadcastManager.getInstance(activity.context);
        Intent intent = new Intent();
        intent.setAction("com.privaria.zuimei.zuimei.clearAllPic");
        manager.sendBroadcast(intent);
        activity.finish();
        System.exit(0);
    }
}
