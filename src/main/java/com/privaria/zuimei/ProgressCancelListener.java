/*
 * When the progress dialog is cancelled, sends code 3 to the checker's handler and then dismisses
 * the checker's alert dialog.
 */
package com.privaria.zuimei;

import android.content.DialogInterface;

final class ProgressCancelListener implements DialogInterface.OnCancelListener {
    private UpdateChecker checker;

    ProgressCancelListener(UpdateChecker checker) {
        this.checker = checker;
    }

    public final void onCancel(DialogInterface dialog) {
        checker.handler.sendEmptyMessage(3);
        checker.alertDialog.dismiss();

    }
}
