/*
 * Sends one private message on its own thread and logs the reply. It then posts a DispatchRunnable
 * to the refresh handler and sends message 5 to the main handler.
 */
package com.privaria.zuimei.zuimei;

import android.util.Log;

import com.privaria.zuimei.zuimei.api.model.UserPrivateMsgOne;

final class PersonalMsgThread extends Thread {
	
	final BestGirlPersonalMsg.PersonalMsgHost host;
	final UserPrivateMsgOne request;

	PersonalMsgThread(BestGirlPersonalMsg.PersonalMsgHost host, UserPrivateMsgOne request) {
		this.host = host;
		this.request = request;
	}

	@Override
	public final void run() {
		String result = BestGirlApp.getDataManager().sendPrivateMessage(request);
		Log.d("BestGirlPersonalMsg", "result:" + result);
		host.outer.refreshHandler.post(new DispatchRunnable(this));
		host.outer.handler.sendEmptyMessage(5);
	}
	
}
