/*
 * Receives the Tencent verifier broadcast for the invite screen and, when a verifier is present,
 * starts InviteUserInfoTask with it.
 */
package com.privaria.zuimei.zuimei;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

final class InviteBroadcastReceiver extends BroadcastReceiver
{
	final Invite invite;
	InviteBroadcastReceiver(Invite invite)
	{
		this.invite = invite;
	}

	@Override
	public final void onReceive(Context context, Intent intent) {
		// 接收广播,登录腾讯微博
		Log.d("Invite", "broadcastReceived");
		// Only the verifier action is handled and other actions are ignored. getAction must not be
		// null here, since equals is called on it.
		if (intent.getAction().equals("com.weibo.techface.getTencent_verifier")) {
			Bundle extras = intent.getExtras();
			// The extra key is spelled "veryfier" and must match the sender's key exactly.
			String verifier = extras.getString("veryfier");
			if (verifier != null) {
				new InviteUserInfoTask(this, verifier).execute();
			}
			Log.e("Invite", String.valueOf(verifier));
		}

	}

}
