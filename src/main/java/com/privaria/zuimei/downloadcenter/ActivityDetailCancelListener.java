/*
 * Dismisses the progressDialog held by the ActivityDetail it was built with whenever the dialog it
 * listens to is cancelled.
 */
package com.privaria.zuimei.downloadcenter;

import android.content.DialogInterface;

final class ActivityDetailCancelListener implements DialogInterface.OnCancelListener {
    private ActivityDetail detail;

    ActivityDetailCancelListener(ActivityDetail detail) {
        this.detail = detail;
    }

    @Override
    public final void onCancel(DialogInterface dialog) {
        detail.progressDialog.dismiss();
    }
}
