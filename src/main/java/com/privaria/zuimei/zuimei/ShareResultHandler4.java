/*
 * Handles the share result on the handler's thread. The progress dialog is always closed and the
 * input cleared first. A what greater than 0 counts as success; anything else shows a failure
 * toast.
 */
package com.privaria.zuimei.zuimei;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.umeng.analytics.MobclickAgent;
import com.privaria.zuimei.R;

final class ShareResultHandler4 extends Handler {
    private ShareToXinlangWeibo weibo;

    ShareResultHandler4(ShareToXinlangWeibo shareToXinlangWeibo) {
        weibo = shareToXinlangWeibo;
    }

    @Override
    public final void handleMessage(Message message) {
        Intent intent;
        if (this.weibo.progressDialog != null) {
            this.weibo.progressDialog.dismiss();
        }
        // The input is reset on failure too, so a retry starts from an empty message.
        this.weibo.resetInput();
        this.weibo.messageEdit.setText("");
        if (message.what > 0) {
			// The coins toast and analytics event need a ready app with a location; a success
			// without them still closes the screen.
			if (weibo.app
					.isReady()
                && weibo.app.getLocation() != null
                && !"".endsWith(weibo.app.getLocation())) {
				Toast.makeText(
						this.weibo.appContext,
						this.weibo.getString(R.string.shared_success_add_coins),
						Toast.LENGTH_SHORT).show();
				MobclickAgent.onEvent(weibo.appContext, "shareweibo", "xlwb");
			}
			intent = new Intent();
            intent.putExtra("status", "success");
            // Success returns RESULT_OK with status=success and closes the screen. On failure
            // the screen stays open.
            weibo.setResult(Activity.RESULT_OK, intent);
            weibo.finish();
        } else {
			Toast.makeText(weibo.appContext,
					weibo.getString(R.string.shared_failed), Toast.LENGTH_SHORT).show();
        }

    }
}
