package com.privaria.zuimei.zuimei;

import android.content.DialogInterface;

final class ApkDownloadCancelListener implements DialogInterface.OnCancelListener {
    
    private ApkDownloadRunnable owner;
    
    ApkDownloadCancelListener(ApkDownloadRunnable holder) {
        this.owner = holder;
    }

    @Override
    public final void onCancel(DialogInterface dialog) {
        owner.controller.downloader.cancel();
        owner.controller.dialog.dismiss();
        owner.controller.worker.stop();
    }
    
}
