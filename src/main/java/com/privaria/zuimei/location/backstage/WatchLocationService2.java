/*
 * One of a pair of watchdog services that keep WatchLocationService1 running. When a client binds,
 * it gets a stub whose methods start or stop WatchLocationService1. On every start command, unless
 * the close broadcast has arrived, it starts that service. If it is destroyed without that close,
 * it sends "watchlocationservice2_destroy". A receiver registered in onCreate for
 * "close.background.location" sets the close flag and stops this service.
 */
package com.privaria.zuimei.location.backstage;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.IBinder;
import android.os.RemoteException;

import gcg.org.debug.JLog;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class WatchLocationService2 extends Service {

	private String TAG = this.getClass().getName();

	private String ServiceName = "com.gcg.grirms.location.backstage.WatchLocationService1";

	private WatchTwoReceiver receiver;

	private ExecutorService executorService = Executors.newFixedThreadPool(1);

	public static boolean isStartLocation = false;

	/**
	 * The flag is static and is reset in onCreate, so a close only applies to the instance that
	 * received the close broadcast.
	 */
	private static boolean isNormalClose = false;

	@Override
	public void onCreate() {
		super.onCreate();
		// Cleared on each creation, so a newly created instance restarts its peer even after an
		// earlier normal close.
		isNormalClose = false;

		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("close.background.location");
		receiver = new WatchTwoReceiver();
		registerReceiver(receiver, intentFilter);
	}

	class WatchTwoReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			// Set before stopService so that onDestroy skips the destroy broadcast.
			isNormalClose = true;
			Intent stopSerice = new Intent(context, WatchLocationService2.class);
			context.stopService(stopSerice);

			JLog.d("工作时间结束,关闭守护进程watchlocationservice2");
		}
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		
		// 未正常关闭时拉起另一个守护服务
		try {
			if(!isNormalClose) {
				// Calls the local stub directly in this process; the catch is needed only because
				// the stub's method declares RemoteException.
				service_2.startService();
			}
		} catch (RemoteException e) {
			e.printStackTrace();
		}
		return super.onStartCommand(intent, flags, startId);
	}

	@Override
	public IBinder onBind(Intent intent) {
		return service_2.asBinder();
	}

	@Override
	public void onDestroy() {
		if (!isNormalClose) {
			Intent intent = new Intent("watchlocationservice2_destroy");
			sendBroadcast(intent);
		}
		// Matches the registration in onCreate; this runs whichever way the service was stopped.
		unregisterReceiver(receiver);
		super.onDestroy();
	}

	/**
	 * Assigned when the object is built, before onCreate, so both onBind and onStartCommand can
	 * use it.
	 */
	private WatchLocation1.Stub service_2 = new WatchLocation1.Stub() {

		@Override
		public void stopService() throws RemoteException {
			Intent intent = new Intent(WatchLocationService2.this, WatchLocationService1.class);
			WatchLocationService2.this.stopService(intent);
		}

		@Override
		public void startService() throws RemoteException {
			Intent intent = new Intent(WatchLocationService2.this, WatchLocationService1.class);
			WatchLocationService2.this.startService(intent);
		}
	};
}
