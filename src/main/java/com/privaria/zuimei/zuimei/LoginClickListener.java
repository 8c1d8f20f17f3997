/*
 * Opens LoginActivity from the main screen with "isFromMain" set to true, using the handler's
 * activity as the context.
 */
package com.privaria.zuimei.zuimei;

import android.content.Intent;
import android.view.View;

final class LoginClickListener implements View.OnClickListener {
	
	private BestGirlMain.MessageHandler handler;
	
	LoginClickListener(BestGirlMain.MessageHandler h) {
		this.handler = h;
	}

	@Override
	public void onClick(View view) {
		Intent intent = new Intent(handler.activity, LoginActivity.class);
		intent.putExtra("isFromMain", true);
		handler.activity.startActivity(intent);
	}
}
