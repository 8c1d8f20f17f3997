/*
 * Reports the outcome of a share on the UI thread. The progress dialog is dismissed whenever one
 * exists, what above 0 counts as success, and anything else shows a failure toast and keeps the
 * activity open.
 */
package com.privaria.zuimei.zuimei;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.umeng.analytics.MobclickAgent;
import com.privaria.zuimei.R;

final class ShareBaiduResultHandler extends Handler {

	private ShareToBaidu activity = null;
	
	ShareBaiduResultHandler(ShareToBaidu activity) {
		this.activity = activity;
	}

	public void handleMessage(Message msg) {
		if (activity.progressDialog != null) {
			activity.progressDialog.dismiss();
		}
		// RESULT_OK and finish happen on every success. The coins toast and the
		// shareweibo/baiduyun event appear only when the app is ready with a location.
		if (msg.what > 0) {
			if (activity.app.isReady()
					&& activity.app.getLocation() != null 
					&& !"".endsWith(activity.app.getLocation())) {
				Toast.makeText(
						activity.context,
						activity.getString(R.string.shared_success_add_coins),
						Toast.LENGTH_SHORT).show();
				
				MobclickAgent.onEvent(activity.context, "shareweibo", "baiduyun");
			}
			Intent intent = new Intent();
			activity.setResult(Activity.RESULT_OK, intent);
			activity.finish();
		} else {
			Toast.makeText(activity.context,
					activity.getString(R.string.shared_failed),
					Toast.LENGTH_SHORT).show();
		}
	}
}
