/*
 * Dialog click listener that dismisses the dialog whose button was pressed, whichever button it
 * was.
 */
package com.privaria.zuimei;

import android.content.DialogInterface;

final class DismissClickListener implements DialogInterface.OnClickListener {
    private UpdateChecker checker;

    DismissClickListener(UpdateChecker checker) {
        this.checker = checker;
    }

    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
