/*
 * Reads the UserDetail in the message_box extra into the activity's user and the app's API client,
 * and redraws the user's details only when it is not null. The client is set before that check, so
 * a missing extra is passed on as well.
 */
package com.privaria.zuimei.zuimei;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.privaria.zuimei.zuimei.api.model.UserDetail;

final class MessageBoxReceiver extends BroadcastReceiver {
	private MoreOrMeAcitivity activity = null;
	MessageBoxReceiver(MoreOrMeAcitivity activity) {
		super();
		this.activity = activity;
	}
	
	@Override
	public void onReceive(Context context, Intent intent) {
		activity.user = (UserDetail) intent.getSerializableExtra("message_box");
		activity.app.setApiClient(activity.user);
		if (activity.user != null) {
			MoreOrMeAcitivity.showUserDetail(activity, activity.user);
		}
	}
}
