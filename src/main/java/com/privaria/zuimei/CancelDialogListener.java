/*
 * Handles the progress dialog being cancelled by first stopping the activity's downloader and then
 * dismissing its progress dialog, the same two steps DismissClickListener2 takes.
 */
package com.privaria.zuimei;

import android.content.DialogInterface;

final class CancelDialogListener implements DialogInterface.OnCancelListener {

        CancelDialogListener(RecommendStartDownload _download) {
                download = _download;
        }

        @Override
        public final void onCancel(DialogInterface dialog) {
                // The download is stopped before the dialog goes away, so a dismissed dialog never
                // leaves a transfer still running in the background.
                download.activity.downloader.cancel();
                download.activity.progressDialog.dismiss();
        }

        private RecommendStartDownload download = null;

}
