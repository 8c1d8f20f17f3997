package com.privaria.zuimei;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;

/**
 * Ends the Tencent weibo share screen with RESULT_OK whatever the message holds.
 */
final class TencentShareFinishHandler extends Handler {

    private ShareToTencentWeibo shareActivity;

    TencentShareFinishHandler(ShareToTencentWeibo pShareActivity) {
        shareActivity = pShareActivity;
    }

    @Override
    public final void handleMessage(Message msg) {
        shareActivity.setResult(Activity.RESULT_OK, new Intent());
        shareActivity.finish();
    }
}
