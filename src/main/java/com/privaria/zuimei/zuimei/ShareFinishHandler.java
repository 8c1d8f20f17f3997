/*
 * On any message, whatever its code or payload, finishes ShareToTencentWeibo with RESULT_OK and an
 * empty Intent. The caller's onActivityResult therefore sees success with no extras.
 */
package com.privaria.zuimei.zuimei;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;

final class ShareFinishHandler extends Handler {
    private ShareToTencentWeibo activity;

    ShareFinishHandler(ShareToTencentWeibo activity){
        this.activity = activity;
    }

    @Override
    public final void handleMessage(Message message) {
        // 返回结果并关闭
        activity.setResult(Activity.RESULT_OK, new Intent());
        activity.finish();
    }

}
