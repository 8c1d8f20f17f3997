/*
 * Initialises the analytics agent on a background thread, with the main activity as its context,
 * and returns no result.
 */
package com.privaria.zuimei.zuimei;

import android.os.AsyncTask;

import com.sdk.analytics.AnalyticsAgent;

final class MainInitTask extends AsyncTask
{
	private BestGirlMain main;

	MainInitTask(final BestGirlMain main)
	{
		this.main = main;
	}

	@Override
	protected final Object doInBackground(final Object[] objects)
	{
		AnalyticsAgent.init(this.main);
		return null;
	}
}
