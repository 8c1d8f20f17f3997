/*
 * Fetches a Tencent request token on a background thread, then on the main thread opens
 * TencentAuthorizeActivity with the authorize URL under the extra key url.
 */
package com.privaria.zuimei.zuimei;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;

/**
 * 获取临时openid的异步类
 * 
 * 
 */
final class TencentAuthorizeTask2 extends AsyncTask {

	/**
	 * 曝光界面的持有者
	 */
	private ExposureActivity activity;

	TencentAuthorizeTask2(ExposureActivity exposureActivity) {
		activity = exposureActivity;
	}

	@Override
	protected final Object doInBackground(Object[] params) {
		activity.tencentOAuth.fetchRequestToken();
		return null;

	}

	@Override
	protected final void onPostExecute(Object result) {
		Intent intent = new Intent(activity, TencentAuthorizeActivity.class);

		Bundle b = new Bundle();
		// Read only after fetchRequestToken has returned, since onPostExecute follows
		// doInBackground.
		b.putString("url", activity.tencentOAuth.getAuthorizeUrl());

		intent.putExtras(b);
		activity.startActivity(intent);

	}

}
