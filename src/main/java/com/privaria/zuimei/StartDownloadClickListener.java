/*
 * Handles the confirm button of the update prompt. It copies the download URL from the update info
 * onto the checker, shows a horizontal progress dialog whose negative button cancels, and starts
 * an ApkDownloadThread that downloads that URL.
 */
package com.privaria.zuimei;

import android.app.ProgressDialog;
import android.content.DialogInterface;

final class StartDownloadClickListener implements
        DialogInterface.OnClickListener {
    final UpdateChecker checker;

    StartDownloadClickListener(UpdateChecker checker) {
        this.checker = checker;
    }

    public final void onClick(DialogInterface dialog, int which) {
        // Must be set before the thread starts, because ApkDownloadThread reads
        // checker.downloadUrl.
        checker.downloadUrl = checker.updateInfo.getDownloadUrl();

        checker.progressDialog = new ProgressDialog(checker.context);
        checker.progressDialog.setTitle(checker.context
                .getString(R.string.downloading_new_version));
        checker.progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        checker.progressDialog.setButton(DialogInterface.BUTTON_NEGATIVE, checker.context
                .getString(R.string.button_cancel),
                new CancelClickListener(this));

        checker.progressDialog.show();

        new ApkDownloadThread(this).start();
    }
}
