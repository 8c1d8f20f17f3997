package com.privaria.zuimei.zuimei;

import android.content.DialogInterface;

/**
 * Cancelling the loading dialog of the web navigation screen (the back key) closes it; the page
 * goes on loading.
 */
final class ProgressCancelListener implements DialogInterface.OnCancelListener {
    private TabApplicationActivity activity;

    ProgressCancelListener(TabApplicationActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onCancel(DialogInterface dialog) {
        activity.progressDialog.dismiss();
    }
}
