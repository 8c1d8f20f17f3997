/*
 * Receives login broadcasts for LoginActivity. For the Tencent verifier action it shows the
 * progress dialog unless the activity is finishing, then takes the shared WeiboApiHolder client.
 * When the intent carries a verifier, it runs VerifierTask with it. The Renren token action is
 * only logged.
 */
package com.privaria.zuimei.zuimei;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.privaria.zuimei.weibo.auth.WeiboApiHolder;

final class LoginBroadcastReceiver extends BroadcastReceiver {

	final LoginActivity activity;

	LoginBroadcastReceiver(LoginActivity a) {

		this.activity = a;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		Log.e("LoginActivity", "broadcastReceived");
		if (intent.getAction().equals("com.weibo.techface.getTencent_verifier")) {
			if (!activity.isFinishing()) {
				activity.progressDialog.show();
			}

			activity.oauthClient = WeiboApiHolder.getInstance();
			String verifier = intent.getExtras().getString("veryfier");
			if (verifier != null) {
				new VerifierTask(this,
						verifier).execute();
			}
			Log.e("LoginActivity", String.valueOf(verifier));
		}
		if (intent.getAction().equals(
				"com.weibo.techface.getRenren_access_token")) {
			Log.e("LoginActivity", "abcdefgh");
		}
	}
}
