/*
 * When run, sends the request held by a PersonalMsgThread through its host's outer requestSender.
 */
package com.privaria.zuimei.zuimei;

final class DispatchRunnable implements Runnable {

	private PersonalMsgThread holder;

	DispatchRunnable(PersonalMsgThread personalMsgThread) {
		this.holder = personalMsgThread;
	}

	@Override
	public final void run() {
		this.holder.host.outer.requestSender.send(this.holder.request);
	}
}
