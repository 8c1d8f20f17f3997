/*
 * Receives the share result on the handler's thread. It first closes the progress dialog if it is
 * shown. A positive what shows the success-with-coins toast and logs a umeng "shareweibo" event;
 * zero or negative shows the failure toast. Every message ends with the activity's share state
 * being reset.
 */
package com.privaria.zuimei.zuimei;

import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.Toast;

import com.umeng.analytics.MobclickAgent;
import com.privaria.zuimei.R;

final class ShareResultHandler extends Handler {

  private ShareToHuaban activity;
  
  ShareResultHandler(ShareToHuaban activity) {
    this.activity = activity;
  }
  
  @Override
  public final void handleMessage(Message msg) {
    // The null and isShowing checks let this run even if the dialog was never created or is
    // already closed.
    if(activity.progressDialog != null && activity.progressDialog.isShowing())
    {
      activity.progressDialog.dismiss();
    }
    Log.d("ShareToHuaban", "msg.what:" + msg.what);
    if (msg.what > 0) {
      Toast.makeText(activity.context, activity.getString(R.string.shared_success_add_coins),
          Toast.LENGTH_LONG).show();
      MobclickAgent.onEvent(activity.context, "shareweibo", "huabanwang");
      Log.d("ShareToHuaban", "mBestGirlApp.getSessionId():" + activity.app.getLocation());
      Log.d("ShareToHuaban", "mBestGirlApp.isLogin():" + activity.app.isReady());
      if (activity.app.isReady() && activity.app.getLocation() != null && !"".endsWith(activity.app.getLocation())) {
      }
    } else {
      Toast.makeText(activity.context,
          activity.getString(R.string.shared_failed),
          Toast.LENGTH_LONG).show();
    }

    ShareToHuaban.resetShareState(activity);
  }

}
