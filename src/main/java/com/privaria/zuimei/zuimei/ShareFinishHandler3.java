/*
 * Handler bound to the share screen; its only job is to close that screen with a result for the
 * caller.
 */
package com.privaria.zuimei.zuimei;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;

final class ShareFinishHandler3 extends Handler {
    private ShareToXinlangWeibo weibo;

    ShareFinishHandler3(ShareToXinlangWeibo shareToXinlangWeibo) {
        weibo = shareToXinlangWeibo;
    }

    @Override
    public final void handleMessage(Message message) {
        // Any message finishes the screen with RESULT_OK and an empty intent.
        Intent intent = new Intent();
        weibo.setResult(Activity.RESULT_OK, intent);
        // setResult runs before finish, so the caller receives RESULT_OK instead of the default
        // canceled result.
        weibo.finish();
    }
}
