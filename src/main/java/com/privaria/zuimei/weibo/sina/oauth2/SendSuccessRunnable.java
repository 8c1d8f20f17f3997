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
        // 1 is Toast.LENGTH_LONG; run on the main thread.
        Toast.makeText(activity, text, 1).show();
    }
}
