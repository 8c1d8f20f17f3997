package com.privaria.zuimei.zuimei;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;

/**
 * Ends the Baidu share screen with RESULT_OK, whatever the message.
 */
final class ShareFinishHandler2 extends Handler {
    private ShareToBaidu activity;

    ShareFinishHandler2(ShareToBaidu activity) {
        this.activity = activity;
    }

    @Override
    public final void handleMessage(Message message) {
        activity.setResult(Activity.RESULT_OK, new Intent());
        activity.finish();
    }
}
