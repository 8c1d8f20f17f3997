/*
 * Prepares and starts an APK download on the shared controller. It creates a FileDownloader bound
 * to the controller's handler and temp path, records the URL, and shows a horizontal progress
 * dialog whose cancel button and cancel event go to listener classes. Only then does it start
 * ApkDownloadThread, so the downloader and dialog that ApkDownloadHandler reads already exist when
 * progress messages arrive.
 */
package com.privaria.zuimei.zuimei;

import android.app.ProgressDialog;
import android.content.DialogInterface;

import com.privaria.zuimei.FileDownloader;
import com.privaria.zuimei.R;

final class ApkDownloadRunnable implements Runnable {
    private String apkUrl;
    final ViewFlowImageAdapter controller;

    ApkDownloadRunnable(ViewFlowImageAdapter controller, String apkUrl){
        this.controller = controller;
        this.apkUrl = apkUrl;
    }


    @Override
    public final void run() {
        controller.apkDownloader = new FileDownloader(controller.context, controller.downloadHandler, controller.apkTempPath);
        controller.apkUrl = apkUrl;
        controller.progressDialog = new ProgressDialog(controller.context);
        controller.progressDialog.setTitle(controller.context.getString(R.string.downloading_new_apk));
        controller.progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        controller.progressDialog.setButton(DialogInterface.BUTTON_POSITIVE, controller.context.getString(R.string.button_cancel), new ApkDownloadCancelClickListener(this));
        controller.progressDialog.setOnCancelListener(new ApkDownloadCancelListener(this));
        // Showing a dialog needs a thread with a Looper, normally the main thread, so this run()
        // must execute there.
        controller.progressDialog.show();
        new ApkDownloadThread(this).start();

    }

}
