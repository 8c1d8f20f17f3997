package com.privaria.zuimei.zuimei;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.Toast;

import com.privaria.zuimei.R;

/**
 * Registered by the main and tab screens while they show: tells the user when the network is
 * lost.
 */
final class NetworkStateReceiver extends BroadcastReceiver {

	private final Context screen;

	NetworkStateReceiver(Context screen) {
		this.screen = screen;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		ConnectivityManager manager = (ConnectivityManager) screen.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = manager.getActiveNetworkInfo();
		if (info == null || !info.isConnected()) {
			Toast.makeText(screen, R.string.error_cannot_access_net, Toast.LENGTH_SHORT).show();
		}
	}
}
