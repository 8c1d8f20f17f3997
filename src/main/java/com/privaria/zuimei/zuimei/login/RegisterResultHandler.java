/*
 * Receives registration results on the main thread. Message 1 opens the tab screen with the
 * new-items label as itemName and closes registration. Message 2 only closes registration, and any
 * other code is ignored.
 */
package com.privaria.zuimei.zuimei.login;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.umeng.analytics.MobclickAgent;
import com.privaria.zuimei.R;
import com.privaria.zuimei.zuimei.BestGirlTabActivity;

final class RegisterResultHandler extends Handler {

	private BestGirlSimpleRegist activity = null;

	RegisterResultHandler(BestGirlSimpleRegist regist) {
		this.activity = regist;
	}

	public final void handleMessage(Message msg) {
		switch (msg.what) {
		default:
			return;
		case 1:
			Intent intent = new Intent(this.activity,
					BestGirlTabActivity.class);
			intent.putExtra(
					"itemName",
					this.activity.getResources().getString(
							R.string.bestgirl_label_new));
			this.activity.startActivity(intent);
			this.activity.finish();
			// The "reg" analytics event is sent only when hasSavedName is set on the screen.
			if (this.activity.hasSavedName) {
				MobclickAgent.onEvent(this.activity, "reg");
			}
			return;
		// Case 2 falls out of the switch to the finish call below.
		case 2:
		}
		this.activity.finish();
	}
}
