/*
 * Shows a long toast saying a send failed, followed by the exception message. With the message
 * timeout, the text is the send_failed string, a colon, then timeout.
 */
package com.privaria.zuimei.weibo.sina.oauth2;

import android.widget.Toast;

import com.privaria.zuimei.R;

final class SendFailedRunnable implements Runnable {
    private ShareActivity activity = null;
    private WeiboException errorInfo = null;

    SendFailedRunnable(ShareActivity activity,
                             WeiboException errorInfo) {
        this.activity = activity;
        this.errorInfo = errorInfo;
    }

    public void run() {
        String text = String.format(activity.getString(R.string.send_failed)
            + ":%s", errorInfo.getMessage());
        // Run on the main thread.
        Toast.makeText(activity, text, Toast.LENGTH_LONG).show();
    }
}
