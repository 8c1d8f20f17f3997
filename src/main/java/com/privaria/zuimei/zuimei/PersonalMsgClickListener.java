/*
 * Starts a new BlackUserTask on each click, passing itself so the task can reach the personal
 * message screen.
 */
package com.privaria.zuimei.zuimei;

import android.view.View;

final class PersonalMsgClickListener implements View.OnClickListener {

	final BestGirlPersonalMsg personalMsg;

	PersonalMsgClickListener(BestGirlPersonalMsg personalMsg) {
		this.personalMsg = personalMsg;
	}

	@Override
	public final void onClick(View v) {
		new BlackUserTask(this).execute(new Void[0]);
	}
}
