package com.privaria.zuimei;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;

/** Keeps the settings screen's network flag: a binding can't start without a network. */
final class ConnectivityReceiver extends BroadcastReceiver {
	private Settings settings;

	ConnectivityReceiver(Settings settings) {
		this.settings = settings;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		settings.mNetworkError = intent.getBooleanExtra(ConnectivityManager.EXTRA_NO_CONNECTIVITY, false);
	}
}
