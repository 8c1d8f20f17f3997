/*
 * Dialog click listener that only dismisses the dialog it belongs to, for any button that triggers
 * it.
 */
package com.privaria.zuimei;

import android.content.DialogInterface;

final class DismissNegativeClickListener implements
        DialogInterface.OnClickListener {
    private UpdateChecker checker;

    DismissNegativeClickListener(UpdateChecker checker) {
        this.checker = checker;
    }

    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
