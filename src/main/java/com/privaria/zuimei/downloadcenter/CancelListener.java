/*
 * Cancel handler for the download progress dialog, run when the dialog is cancelled rather than
 * clicked: it stops the file downloader, then dismisses the dialog.
 */
package com.privaria.zuimei.downloadcenter;

import android.content.DialogInterface;

final class CancelListener implements DialogInterface.OnCancelListener {

    private DownloadStarter owner;

    CancelListener(DownloadStarter owner) {
        this.owner = owner;
    }

    @Override
    public final void onCancel(DialogInterface dialog) {
        owner.activity.fileDownloader.cancel();
        owner.activity.progressDialog.dismiss();
    }

}
