package com.privaria.zuimei;

import android.content.DialogInterface;

/** The progress dialog's cancel button: stops the update download. */
final class CancelClickListener implements DialogInterface.OnClickListener {
    private StartDownloadClickListener parent;

    CancelClickListener(StartDownloadClickListener parent) {
        this.parent = parent;
    }

    public final void onClick(DialogInterface dialog, int which) {
        parent.checker.finishUpdate();
    }
}
