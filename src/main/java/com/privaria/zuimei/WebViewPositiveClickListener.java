/*
 * Dialog click listener used with a Recommend screen. It runs the supplied Runnable only on the
 * positive button; a null Runnable or any other button causes no action.
 */
package com.privaria.zuimei;

import android.content.DialogInterface;

final class WebViewPositiveClickListener implements
        DialogInterface.OnClickListener {
    private Recommend recommend;
    private Runnable listener;

    WebViewPositiveClickListener(Recommend recommend, Runnable listener) {
        this.recommend = recommend;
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
