/*
 * Dialog click listener for the Tecface manager screen. It runs the stored Runnable only when the
 * positive button is clicked; a null Runnable is skipped and other buttons do nothing here.
 */
package com.privaria.zuimei;

import android.content.DialogInterface;

final class TecfacePositiveClickListener implements
        DialogInterface.OnClickListener {
    private TecfaceManagerActivity activity;
    private Runnable listener;

    TecfacePositiveClickListener(final TecfaceManagerActivity activity,
            final Runnable listener) {
        this.activity = activity;
        this.listener = listener;
    }

    public final void onClick(DialogInterface dialog, int which) {
        switch (which) {
            case DialogInterface.BUTTON_POSITIVE:
                if (this.listener != null) {
                    this.listener.run();
                }
                break;
        }
    }
}
