/*
 * Stand-in for the vendor analytics SDK (com.sdk.analytics.AnalyticsAgent), which can't be had
 * here. Plain stand-in: init sends nothing.
 */
package com.sdk.analytics;

import android.content.Context;

public final class AnalyticsAgent {

	private AnalyticsAgent() {
	}

	public static void init(Context context) {
	}
}
