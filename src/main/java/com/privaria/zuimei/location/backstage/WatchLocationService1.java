package com.privaria.zuimei.location.backstage;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.IBinder;
import android.os.RemoteException;

/**
 * The first watch service: keeps WatchLocationService2 and the backstage location service running,
 * and when it is destroyed without the close broadcast, says so with
 * "watchlocationservice1_destroy" (BackLocationReceiver starts WatchLocationService2 again).
 */
public class WatchLocationService1 extends Service {

	private static boolean isNormalClose = false;

	private BroadcastReceiver receiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			isNormalClose = true;
			context.stopService(new Intent(context, WatchLocationService1.class));
		}
	};

	@Override
	public void onCreate() {
		super.onCreate();
		isNormalClose = false;
		registerReceiver(receiver, new IntentFilter("close.background.location"));
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		try {
			if (!isNormalClose) {
				service_1.startService();
				startService(new Intent(this, BackstageLocationService.class));
			}
		} catch (RemoteException e) {
			e.printStackTrace();
		}
		return super.onStartCommand(intent, flags, startId);
	}

	@Override
	public IBinder onBind(Intent intent) {
		return service_1.asBinder();
	}

	@Override
	public void onDestroy() {
		if (!isNormalClose) {
			sendBroadcast(new Intent("watchlocationservice1_destroy"));
		}
		unregisterReceiver(receiver);
		super.onDestroy();
	}

	private WatchLocation1.Stub service_1 = new WatchLocation1.Stub() {
		@Override
		public void stopService() throws RemoteException {
			WatchLocationService1.this.stopService(new Intent(WatchLocationService1.this, WatchLocationService2.class));
		}

		@Override
		public void startService() throws RemoteException {
			WatchLocationService1.this.startService(new Intent(WatchLocationService1.this, WatchLocationService2.class));
		}
	};
}
