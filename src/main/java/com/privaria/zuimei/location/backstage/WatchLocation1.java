package com.privaria.zuimei.location.backstage;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

/**
 * The binder interface the two watch services hand out: start or stop the other watch service.
 * Clients bind within this process, so Stub is its own binder.
 */
public interface WatchLocation1 extends IInterface {
	void startService() throws RemoteException;

	void stopService() throws RemoteException;

	abstract class Stub extends Binder implements WatchLocation1 {
		@Override
		public IBinder asBinder() {
			return this;
		}
	}
}
