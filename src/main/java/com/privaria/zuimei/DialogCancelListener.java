/*
 * Cancel listener that dismisses the activity's loadingDialog field rather than the
 * DialogInterface passed to it.
 */
package com.privaria.zuimei;

import android.content.DialogInterface;

final class DialogCancelListener implements DialogInterface.OnCancelListener {
    private YunHuWebViewActivity activity;

    DialogCancelListener(YunHuWebViewActivity activity) {
        this.activity = activity;
    }

    public final void onCancel(DialogInterface dialog) {
        this.activity.loadingDialog.dismiss();
    }
}
