package com.privaria.zuimei;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

/**
 * Rechecks the camera's storage when the SD card is mounted, unmounted, checked or scanned (the
 * actions CameraApp registers it for).
 */
final class MediaStateReceiver extends BroadcastReceiver {
	private CameraApp app;

	MediaStateReceiver(CameraApp app) {
		this.app = app;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		Log.d("CameraApp", "media broadcast: " + intent.getAction());
		app.checkStorage();
	}
}
