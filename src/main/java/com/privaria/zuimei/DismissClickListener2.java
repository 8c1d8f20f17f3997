package com.privaria.zuimei;

import android.content.DialogInterface;

/**
 * Whatever button is pressed, the download stops and the dialog is dismissed.
 */
final class DismissClickListener2 implements DialogInterface.OnClickListener {

        DismissClickListener2(RecommendStartDownload _activity) {
                activity = _activity;
        }

        @Override
        public final void onClick(DialogInterface dialog, int which) {
                activity.activity.downloader.cancel();
                activity.activity.progressDialog.dismiss();
        }

        private RecommendStartDownload activity = null;

}
