/*
 * Handles the outcome of a share on the weibo activity. Every message dismisses any progress
 * dialog, re-enables input and clears the message field. A what value above zero then sets
 * RESULT_OK and finishes the activity. A value of zero or below shows the shared_failed toast and
 * leaves the activity open.
 */
package com.privaria.zuimei;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.Toast;

final class WeiboShareResultHandler extends Handler
{
    private ShareToXinlangWeibo weibo;

    WeiboShareResultHandler(ShareToXinlangWeibo weibo)
    {
        this.weibo = weibo;
    }

    public final void handleMessage(Message message)
    {
        // The dialog may not exist, so it is dismissed only when present.
        if (weibo.progressDialog != null)
            weibo.progressDialog.dismiss();
        weibo.enableSharedInput();
        weibo.messageEdit.setText("");
        if (message.what > 0) {
            Log.d("beauty ShareToXinlangWeibo", "share success");
            weibo.setResult(Activity.RESULT_OK, new Intent());
            weibo.finish();
            return;
        }
        Toast.makeText(weibo.appContext, weibo.getString(R.string.shared_failed), Toast.LENGTH_SHORT).show();
    }
}
