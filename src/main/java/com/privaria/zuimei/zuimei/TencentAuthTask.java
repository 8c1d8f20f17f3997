/*
 * Fetches a Tencent request token in the background for the settings screen, then starts
 * TencentAuthorizeActivity with the authorize URL in the "url" extra. settings.tencentApi must be
 * set before execute, since both steps use it.
 */
package com.privaria.zuimei.zuimei;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;

final class TencentAuthTask extends AsyncTask
{
	private Settings settings;
	TencentAuthTask (Settings settings)
	{
		this.settings = settings;
	}
	protected final Object doInBackground(Object[] params) {
		// The return value is always null, so onPostExecute starts the activity whenever this step
		// returns.
		settings.tencentApi.fetchRequestToken();
		return null;
	}

	protected final void onPostExecute(Object result) {

		Intent intent = new Intent(settings,
				TencentAuthorizeActivity.class);
		Bundle extras = new Bundle();
		// The authorize URL is read only after fetchRequestToken has returned.
		extras.putString("url", settings.tencentApi.getAuthorizeUrl());
		intent.putExtras(extras);
		settings.startActivity(intent);
	}
}
