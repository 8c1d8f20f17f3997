/*
 * Completes a Tencent Weibo share on the handler's thread. It always dismisses the progress dialog
 * and the loading view and clears the message text. A positive what counts as success and finishes
 * the activity; zero or negative shows a failure toast and leaves the activity open.
 */
package com.privaria.zuimei.zuimei;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.umeng.analytics.MobclickAgent;
import com.privaria.zuimei.R;

final class ShareResultHandler2 extends Handler {
    private  ShareToTencentWeibo activity;
    ShareResultHandler2(ShareToTencentWeibo activity){
        this.activity = activity;
    }

    public final void handleMessage(Message message) {
        if (activity.progressDialog != null) {
            activity.progressDialog.dismiss();
        }
        ShareToTencentWeibo.hideLoading(activity);
        activity.messageEdit.setText(""); // 清空内容
        int result = message.what;
        // On success, the coin toast and the Umeng "shareweibo" event happen only when the app is
        // ready with a non-empty location. The result intent carries status "success" either way.
        if (result > 0) {
            // 积分
            if(activity.app.isReady() && activity.app.getLocation()!= null && !"".endsWith(activity.app.getLocation())){
                Toast.makeText(activity.appContext, activity.getString(R.string.shared_success_add_coins), Toast.LENGTH_SHORT).show();
                //友盟统计
                MobclickAgent.onEvent(activity.appContext, "shareweibo", "txwb");
            }
            Intent resultIntent = new Intent();
            resultIntent.putExtra("status", "success");
            activity.setResult(Activity.RESULT_OK, resultIntent);
            activity.finish();
        }else {
            Toast.makeText(activity.appContext, activity.getString(R.string.shared_failed), Toast.LENGTH_SHORT).show();
        }
    }
}
