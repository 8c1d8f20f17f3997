package com.privaria.zuimei;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

/**
 * Reports a Baidu upload: msg.what above zero is success, which ends the screen with RESULT_OK;
 * otherwise the screen stays for another try.
 */
final class BaiduUploadResultHandler extends Handler {

    private ShareToBaidu shareActivity;

    BaiduUploadResultHandler(ShareToBaidu pShareActivity) {
        shareActivity = pShareActivity;
    }

    @Override
    public final void handleMessage(Message msg) {
        if (shareActivity.progressDialog != null) {
            shareActivity.progressDialog.dismiss();
        }
        if (msg.what > 0) {
            Toast.makeText(shareActivity, shareActivity.getString(R.string.shared_success), Toast.LENGTH_SHORT).show();
            shareActivity.setResult(Activity.RESULT_OK, new Intent());
            shareActivity.finish();
        } else {
            Toast.makeText(shareActivity, shareActivity.getString(R.string.shared_failed), Toast.LENGTH_SHORT).show();
        }
    }
}
