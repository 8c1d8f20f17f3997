/*
 * Reports a completed share. It posts success message 1 to the screen's resultHandler, then
 * broadcasts the raw response string under the response extra with a fixed action for any
 * listening receiver.
 */
package com.privaria.zuimei.zuimei;

import android.content.Intent;

final class ShareResponseRunnable implements Runnable {
    private ShareToXinlangWeibo weibo;
    private String response;

    ShareResponseRunnable(ShareToXinlangWeibo shareToXinlangWeibo, String response) {
        weibo = shareToXinlangWeibo;
        this.response = response;
    }

    @Override
    public final void run() {
        weibo.resultHandler.sendEmptyMessage(1);
        Intent intent = new Intent();
        intent.putExtra("response", response);
        intent.setAction("com.weibo.techface.getSina_Response");
        weibo.sendBroadcast(intent);
    }
}
