/*
 * Receives the outcome of a Qzone share on the thread it was created on, closes the progress
 * dialog if one exists, and reports the result with a toast. A positive message.what is success:
 * it calls ShareToQQzone.setResponse. Only when the app is ready and its location is non-empty
 * does it also show the coins toast and log a "shareweibo" analytics event. Zero or negative shows
 * the failure toast.
 */
package com.privaria.zuimei.zuimei;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.umeng.analytics.MobclickAgent;
import com.privaria.zuimei.R;

final class ShareToQQzoneHandler extends Handler {
    private ShareToQQzone shareToQzone;

    ShareToQQzoneHandler(ShareToQQzone s) {
        shareToQzone = s;
    }

    @Override
    public final void handleMessage(Message message) {
        if (shareToQzone.progressDialog != null)
            shareToQzone.progressDialog.dismiss();
        switch (message.what) {
            default:
                if (message.what > 0) {
                    BestGirlApp app = shareToQzone.app;
                    // "".endsWith(location) is true only for an empty location, so this check
                    // requires a non-empty one.
                    if (app.isReady() && app.getLocation() != null && !"".endsWith(app.getLocation())) {
                        Toast.makeText(shareToQzone.appContext, shareToQzone.getString(R.string.shared_success_add_coins), Toast.LENGTH_SHORT).show();
                        MobclickAgent.onEvent(shareToQzone.appContext, "shareweibo", "qqzone");
                    }
                    shareToQzone.setResponse();
                } else {
                    Toast.makeText(shareToQzone.appContext, shareToQzone.getString(R.string.shared_failed), Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }
}
