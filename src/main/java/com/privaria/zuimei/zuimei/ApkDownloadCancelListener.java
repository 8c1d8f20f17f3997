/*
 * Runs when the download dialog is cancelled rather than when a button is pressed: it cancels
 * apkDownloader, dismisses progressDialog and then stops the controller's viewFlow.
 */
package com.privaria.zuimei.zuimei;

import android.content.DialogInterface;

final class ApkDownloadCancelListener implements DialogInterface.OnCancelListener {
    
    private ApkDownloadRunnable owner;
    
    ApkDownloadCancelListener(ApkDownloadRunnable holder) {
        this.owner = holder;
    }

    @Override
    public final void onCancel(DialogInterface dialog) {
        owner.controller.apkDownloader.cancel();
        owner.controller.progressDialog.dismiss();
        owner.controller.viewFlow.stop();
    }
    
}
