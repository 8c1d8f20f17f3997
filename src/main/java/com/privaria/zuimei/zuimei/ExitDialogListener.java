/*
 * Any message, whatever its what value, sets RESULT_OK with an empty intent on the ShareToBaidu
 * activity and finishes it.
 */
package com.privaria.zuimei.zuimei;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;

final class ExitDialogListener extends Handler {
	
	private ShareToBaidu activity = null;
	
	ExitDialogListener(ShareToBaidu activity) {
		this.activity = activity;
	}
	
	public void handleMessage(Message msg) {
		Intent intent = new Intent();
		activity.setResult(Activity.RESULT_OK, intent);
		activity.finish();
	}
}
