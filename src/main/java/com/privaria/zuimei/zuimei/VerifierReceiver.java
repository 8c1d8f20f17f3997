/*
 * Broadcast receiver for the exposure screen. On its Tencent verifier action, it stores the Weibo
 * API holder in the activity and starts a TencentBindTask with the verifier.
 */
package com.privaria.zuimei.zuimei;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.privaria.zuimei.weibo.auth.WeiboApiHolder;

/**
 * 接收腾讯微博授权 verifier 的广播接收器
 */
final class VerifierReceiver extends BroadcastReceiver {

	/**
	 * 曝光界面的持有者
	 */
	final ExposureActivity activity;

	VerifierReceiver(ExposureActivity exposureActivity) {
		activity = exposureActivity;
	}

	@Override

	public final void onReceive(Context context, Intent intent) {
		if (intent.getAction().equals(
				"com.weibo.techface.getTencent_verifier")) {
			Log.e(" ni lai le ma", "0");
			activity.weiboApi = WeiboApiHolder.getInstance();
			Bundle extras = intent.getExtras();

			// The verifier is read from the extra key veryfier; when it is absent, no bind task
			// starts.
			String verifier = extras.getString("veryfier");

			if (verifier != null) {
				Log.e(" ni lai le ma", "1");
				new TencentBindTask(this, verifier).execute(new Void[0]);
			}
		}
	}

}
