/*
 * Starts an APK download from the web-view screen. It creates a downloader that saves to the
 * activity's apkPath, picks the URL at the given index, shows a horizontal progress dialog with
 * cancel handling for the button and for dialog cancel, then starts a DownloadThread.
 */
package com.privaria.zuimei;

import android.app.ProgressDialog;
import android.content.DialogInterface;

final class WebViewStartDownload implements Runnable {
    final YunHuWebViewActivity activity;
    private int index;

    WebViewStartDownload(YunHuWebViewActivity activity, int index) {
        this.activity = activity;
        this.index = index;
    }

    public final void run() {
        activity.downloader = new FileDownloader(activity, activity.handler, activity.apkPath);
        // An index outside urls throws here, before the dialog is built or shown.
        activity.downloadUrl = activity.urls[index];
        activity.progressDialog = new ProgressDialog(activity);
        activity.progressDialog.setTitle(activity.getString(R.string.downloading_new_apk));
        activity.progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        activity.progressDialog.setButton(DialogInterface.BUTTON_POSITIVE,
                activity.getString(R.string.button_cancel), new DownloadCancelClickListener(
                        this));
        activity.progressDialog.setOnCancelListener(new DownloadCancelListener(this));
        activity.progressDialog.show();
        // Started last, once the downloader, URL and dialog fields are all set on the activity.
        new DownloadThread(this).start();
    }
}
