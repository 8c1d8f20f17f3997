/*
 * Handles a click on a progress dialog button by stopping the activity's downloader and dismissing
 * its progress dialog; every button, whatever its which value, does the same.
 */
package com.privaria.zuimei;

import android.content.DialogInterface;

final class DismissClickListener2 implements DialogInterface.OnClickListener {

        DismissClickListener2(RecommendStartDownload _download) {
                download = _download;
        }

        @Override
        public final void onClick(DialogInterface dialog, int which) {
                // The which argument is ignored, so every button of the dialog both stops the
                // download and closes the dialog.
                download.activity.downloader.cancel();
                download.activity.progressDialog.dismiss();
        }

        private RecommendStartDownload download = null;

}
