/*
 * Shows a long toast with the send_sucess string to confirm a send. It keeps only the activity,
 * which it needs for both the text and the context.
 */
package com.privaria.zuimei.weibo.sina.oauth2;

import android.widget.Toast;

import com.privaria.zuimei.R;

final class SendSuccessRunnable implements Runnable {
    private ShareActivity activity = null;

    SendSuccessRunnable(ShareActivity activity) {
        this.activity = activity;
    }

    public void run() {
        String text = activity.getString(R.string.send_sucess);
        // Run on the main thread.
        Toast.makeText(activity, text, Toast.LENGTH_LONG).show();
    }
}
