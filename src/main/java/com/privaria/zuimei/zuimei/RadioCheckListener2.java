package com.privaria.zuimei.zuimei;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.umeng.analytics.MobclickAgent;

/**
 * Told by the system when an invite SMS of InviteContact has been sent; a sent one counts as an
 * invite from the contact list.
 */
final class RadioCheckListener2 extends BroadcastReceiver {

	private InviteContact activity;

	RadioCheckListener2(InviteContact activity) {
		this.activity = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		if (getResultCode() == Activity.RESULT_OK) {
			MobclickAgent.onEvent(activity.context, "invitefriend", "tongxunlu");
		}
	}
}
