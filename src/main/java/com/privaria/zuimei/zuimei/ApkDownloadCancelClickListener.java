/*
 * Dialog button handler that cancels the controller's apkDownloader and then dismisses its
 * progressDialog; unlike ApkDownloadCancelListener, it does not stop viewFlow.
 */
package com.privaria.zuimei.zuimei;

import android.content.DialogInterface;

final class ApkDownloadCancelClickListener implements DialogInterface.OnClickListener {
    
    private ApkDownloadRunnable owner;
    
    ApkDownloadCancelClickListener(ApkDownloadRunnable holder) {
        this.owner = holder;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        owner.controller.apkDownloader.cancel();
        owner.controller.progressDialog.dismiss();
    }
    
}
