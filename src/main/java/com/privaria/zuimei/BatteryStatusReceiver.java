package com.privaria.zuimei;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.BatteryManager;
import android.util.Log;

/**
 * Follows the battery while the camera is in front (CameraApp registers it in onResume). The
 * camera has no battery rule of its own, so the level is only logged.
 */
final class BatteryStatusReceiver extends BroadcastReceiver {
	private CameraApp app;

	BatteryStatusReceiver(CameraApp app) {
		this.app = app;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		int level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
		int scale = intent.getIntExtra(BatteryManager.EXTRA_SCALE, 100);
		Log.v("CameraApp", "battery " + level + "/" + scale);
	}
}
