/*
 * Handler that, on any message, sets RESULT_OK with an empty intent on the Tencent Weibo share
 * screen and finishes it.
 */
package com.privaria.zuimei;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;

final class FinishHandler extends Handler {
	private ShareToTencentWeibo weibo;
	FinishHandler(ShareToTencentWeibo weibo) {
		this.weibo = weibo;
	}

	@Override
	public void handleMessage(Message msg) {
		weibo.setResult(Activity.RESULT_OK, new Intent());
		weibo.finish();
	}
}
