/*
 * Fetches the Tencent request token in the background, then on the UI thread opens
 * TencentAuthorizeActivity with the authorize URL in the url extra; the URL is read only after the
 * fetch has returned.
 */
package com.privaria.zuimei;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;

final class TencentAuthorizeTask extends AsyncTask {
	private Settings settings;

	TencentAuthorizeTask(Settings settings) {
		this.settings = settings;
	}

	@Override
	protected Object doInBackground(Object... params) {
		settings.tengxunAccess.fetchRequestToken();
		return null;
	}

	@Override
	protected void onPostExecute(Object obj) {
		Intent intent = new Intent(settings, TencentAuthorizeActivity.class);
		Bundle bundle = new Bundle();
		bundle.putString("url", settings.tengxunAccess.getAuthorizeUrl());
		intent.putExtras(bundle);
		settings.startActivity(intent);
	}
}
