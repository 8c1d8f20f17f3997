/*
 * Dialog button handler that only closes the dialog it is attached to, leaving the
 * UpdateDownloader untouched.
 */
package com.privaria.zuimei.downloadcenter;

import android.content.DialogInterface;

final class DismissListener implements DialogInterface.OnClickListener {

    private UpdateDownloader owner;

    DismissListener(UpdateDownloader owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
