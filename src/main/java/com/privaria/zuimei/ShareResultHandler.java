/*
 * Handles the Tencent Weibo share result: the progress dialog, keyboard events and typed message
 * are cleared in every case. A positive msg.what shows a success toast and finishes with
 * RESULT_OK; zero or negative shows a failure toast and keeps the screen open.
 */
package com.privaria.zuimei;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

final class ShareResultHandler extends Handler {
	private ShareToTencentWeibo weibo;
	ShareResultHandler(ShareToTencentWeibo weibo) {
		this.weibo = weibo;
	}

	@Override
	public void handleMessage(Message msg) {
		if (weibo.progressDialog != null) {
			weibo.progressDialog.dismiss();
		}
		weibo.clearAllKeyboardEvent();
		weibo.messageEdit.setText("");
		if (msg.what > 0) {
			Toast.makeText(weibo.appContext, weibo.getString(R.string.shared_success), Toast.LENGTH_SHORT).show();
			weibo.setResult(Activity.RESULT_OK, new Intent());
			weibo.finish();
		} else {
			Toast.makeText(weibo.appContext, weibo.getString(R.string.shared_failed), Toast.LENGTH_SHORT).show();
		}
	}
}
