package com.privaria.zuimei;

import android.content.DialogInterface;

/**
 * Cancelling the download dialog, for example with the back key, stops the download and closes the
 * dialog.
 */
final class CancelDialogListener implements DialogInterface.OnCancelListener {

        CancelDialogListener(RecommendStartDownload _activity) {
                activity = _activity;
        }

        @Override
        public final void onCancel(DialogInterface dialog) {
                activity.activity.downloader.cancel();
                activity.activity.progressDialog.dismiss();
        }

        private RecommendStartDownload activity = null;

}
