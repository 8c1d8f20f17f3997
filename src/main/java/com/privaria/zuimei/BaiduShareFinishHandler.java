/*
 * Handler that responds to any message, whatever its contents, by setting an OK result with an
 * empty intent on the Baidu share screen and closing that screen.
 */
package com.privaria.zuimei;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;

final class BaiduShareFinishHandler extends Handler {

    private ShareToBaidu shareActivity;

    BaiduShareFinishHandler(ShareToBaidu shareActivity) {
        this.shareActivity = shareActivity;
    }

    @Override
    public final void handleMessage(Message msg) {
        Intent intent = new Intent();
        shareActivity.setResult(Activity.RESULT_OK, intent);
        shareActivity.finish();
    }
}
