package com.privaria.zuimei;

import android.content.DialogInterface;

/** The progress dialog's cancel button of a background update: stops the download. */
final class ConfirmDownloadListener implements DialogInterface.OnClickListener {
    private StartDownloadPositiveListener parent;

    ConfirmDownloadListener(StartDownloadPositiveListener parent) {
        this.parent = parent;
    }

    public final void onClick(DialogInterface dialog, int which) {
        parent.checker.finishUpdate();
    }
}
