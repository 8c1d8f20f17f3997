/*
 * Starts Tencent authorization in two steps: it fetches the request token off the UI thread, then
 * passes the client's authorize URL in a bundle to TencentAuthorizeActivity. Because onPostExecute
 * runs only after doInBackground returns, the URL is always read after the token fetch.
 */
package com.privaria.zuimei.zuimei;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;

final class TencentAuthorizeTask extends AsyncTask {

	private LoginActivity activity;
	
	TencentAuthorizeTask(LoginActivity a) {
		activity = a;
	}
	@Override
	protected Object doInBackground(Object... params) {
		activity.oauthClient.fetchRequestToken();
		return null;
	}
	@Override
	protected void onPostExecute(Object result) {
		Intent intent = new Intent(
				activity, TencentAuthorizeActivity.class);
		Bundle bundle = new Bundle();
		bundle.putString("url", activity.oauthClient.getAuthorizeUrl());
		intent.putExtras(bundle);
		activity.startActivity(intent);

	}

}
