/*
 * On a click, copies the update info's download URL onto the checker, shows a horizontal progress
 * dialog whose positive button carries the cancel label, and starts an UpdateDownloadThread.
 */
package com.privaria.zuimei;

import android.app.ProgressDialog;
import android.content.DialogInterface;

final class StartDownloadPositiveListener implements
        DialogInterface.OnClickListener {
    final UpdateChecker checker;

    StartDownloadPositiveListener(UpdateChecker checker) {
        this.checker = checker;
    }

    public final void onClick(DialogInterface dialog, int which) {
        checker.downloadUrl = checker.updateInfo.getDownloadUrl();

        checker.progressDialog = new ProgressDialog(checker.context);
        checker.progressDialog.setTitle(checker.context
                .getString(R.string.downloading_new_version));
        checker.progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        checker.progressDialog.setButton(DialogInterface.BUTTON_POSITIVE,
                checker.context.getString(R.string.button_cancel),
                new ConfirmDownloadListener(this));

        checker.progressDialog.show();

        // Started only after the dialog is shown, so checker.progressDialog is set before the
        // worker runs.
        new UpdateDownloadThread(this).start();
    }

}
