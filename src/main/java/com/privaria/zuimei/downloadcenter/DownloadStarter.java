/*
 * Begins an APK download from TabGamesActivity. It creates a FileDownloader that reports to
 * listHandler and saves under apkSavePath, stores the chosen URL as currentUrl, and shows a
 * horizontal progress dialog. The dialog's button and its cancel both go to listeners built on
 * this starter, and the transfer itself is left to a RequestThread.
 */
package com.privaria.zuimei.downloadcenter;

import android.app.ProgressDialog;
import android.content.DialogInterface;

import com.privaria.zuimei.FileDownloader;
import com.privaria.zuimei.R;

final class DownloadStarter implements Runnable {
    /**
     * Package-visible field; the listeners and the RequestThread created in run receive this
     * starter rather than the activity itself.
     */
    final TabGamesActivity activity;
    private int index;

    DownloadStarter(TabGamesActivity activity, int index) {
        this.activity = activity;
        this.index = index;
    }

    @Override
    public final void run() {
        activity.fileDownloader = new FileDownloader(activity, activity.listHandler, activity.apkSavePath);
        // index must lie within apiUrls, or this lookup throws ArrayIndexOutOfBoundsException
        // before any dialog appears.
        activity.currentUrl = activity.apiUrls[index];
        activity.progressDialog = new ProgressDialog(activity);
        activity.progressDialog.setTitle(activity.getString(R.string.downloading_new_apk));
        activity.progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        activity.progressDialog.setButton(DialogInterface.BUTTON_POSITIVE, activity.getString(R.string.button_cancel),
                new CancelButtonListener(this));
        activity.progressDialog.setOnCancelListener(new CancelListener(this));
        activity.progressDialog.show();
        new RequestThread(this).start();
    }
}
