package com.privaria.zuimei;

import android.app.Activity;
import android.content.DialogInterface;

/**
 * Listener of an editor's leave-without-saving question: the positive button runs onConfirm.
 */
final class ExitDialogListener implements DialogInterface.OnClickListener {
    private Activity activity;
    private Runnable onConfirm;

    ExitDialogListener(Activity activity, Runnable onConfirm) {
        this.activity = activity;
        this.onConfirm = onConfirm;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (which == DialogInterface.BUTTON_POSITIVE && onConfirm != null) {
            onConfirm.run();
        }
    }
}
