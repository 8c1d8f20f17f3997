/*
 * Starts an APK download from the Recommend screen. It builds a downloader whose destination is
 * activity.url, records the chosen item, shows a horizontal progress dialog with cancel handling,
 * and then starts the background worker.
 */
package com.privaria.zuimei;

import android.app.ProgressDialog;
import android.content.DialogInterface;

final class RecommendStartDownload implements Runnable {
    final Recommend activity;
    private int index;

    RecommendStartDownload(Recommend activity, int index) {
        this.activity = activity;
        this.index = index;
    }

    public final void run() {
        activity.downloader = new FileDownloader(activity, activity.handler, activity.url);
        // The index must lie within items; an out-of-range value throws here, before any dialog is
        // shown.
        activity.selectedItem = activity.items[index];
        activity.progressDialog = new ProgressDialog(activity);
        activity.progressDialog.setTitle(activity.getString(R.string.downloading_new_apk));
        activity.progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        // The positive button slot carries the cancel label.
        activity.progressDialog.setButton(DialogInterface.BUTTON_POSITIVE,
                activity.getString(R.string.button_cancel), new DismissClickListener2(this));
        // Also handles the dialog being cancelled without the button, such as with the back key.
        activity.progressDialog.setOnCancelListener(new CancelDialogListener(this));
        activity.progressDialog.show();
        // Started last, once the downloader and dialog fields on the activity are already set.
        new BackgroundTask2(this).start();
    }
}
