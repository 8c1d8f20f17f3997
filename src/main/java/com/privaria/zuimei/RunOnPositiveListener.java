/*
 * Runs the given Runnable only when the dialog's positive button is pressed; the negative button,
 * the neutral button and any other value of which do nothing.
 */
package com.privaria.zuimei;

import android.content.DialogInterface;

final class RunOnPositiveListener implements DialogInterface.OnClickListener {

    RunOnPositiveListener(Props _activity, Runnable _runnable) {
        activity = _activity;
        runnable = _runnable;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        switch(which) {
            case DialogInterface.BUTTON_POSITIVE:
                // With a null Runnable even the positive button does nothing.
                if(runnable != null) {
                    runnable.run();
                }
                break;

            default:
                break;
        }
    }

    private Props activity = null;

    private Runnable runnable = null;

}
