/*
 * Button handler for the download progress dialog: it cancels the owner activity's file downloader
 * first, then dismisses the progress dialog.
 */
package com.privaria.zuimei.downloadcenter;

import android.content.DialogInterface;

final class CancelButtonListener implements DialogInterface.OnClickListener {

    private DownloadStarter owner;

    CancelButtonListener(DownloadStarter owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        owner.activity.fileDownloader.cancel();
        owner.activity.progressDialog.dismiss();
    }

}
