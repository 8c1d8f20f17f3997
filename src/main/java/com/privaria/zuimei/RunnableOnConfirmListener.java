/*
 * Dialog click listener that runs its stored task only when the positive button is pressed.
 * Negative, neutral or other button indices do nothing, and so does a null task.
 */
package com.privaria.zuimei;

import android.content.DialogInterface;

final class RunnableOnConfirmListener implements DialogInterface.OnClickListener {

    private ImageProcess process;
    private Runnable runnable;

    RunnableOnConfirmListener(ImageProcess pProcess, Runnable pRunnable) {
        process = pProcess;
        runnable = pRunnable;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {

        switch (which) {
        case DialogInterface.BUTTON_POSITIVE:
            if (runnable != null) {
                runnable.run();
            }
            break;

        default:
            break;
        }

    }
}
