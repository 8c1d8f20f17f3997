package com.privaria.zuimei.location2;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.privaria.zuimei.bo.LocationResult;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Gaode-side wrapper of LoctionService: asks the device's LocationManager for a fix in the given
 * mode (GPSSTART: GPS provider, WIFISTART/JZSTART: network provider) and reports to the handler:
 * message 11 with the LocationResult on a fix, message 1001 (arg1 = type, obj = isZhudong) when
 * no fix comes within the time.
 */
public class KqGaode {
	private final LocationManager manager;
	private final Handler handler;
	private final Handler timer = new Handler(Looper.getMainLooper());
	private LocationListener listener;
	private Runnable timeout;

	public KqGaode(Context context, Handler handler) {
		this.handler = handler;
		manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
	}

	public void startGD(int mode, long outTime, final int type, final int startType,
			final boolean isZhudong) {
		endGD();
		String provider = mode == LocationType.GPSSTART ? LocationManager.GPS_PROVIDER
				: LocationManager.NETWORK_PROVIDER;
		listener = new LocationListener() {
			public void onLocationChanged(Location location) {
				report(location, type, startType, isZhudong);
			}

			public void onStatusChanged(String provider, int status, Bundle extras) {
			}

			public void onProviderEnabled(String provider) {
			}

			public void onProviderDisabled(String provider) {
			}
		};
		timeout = new Runnable() {
			public void run() {
				endGD();
				handler.sendMessage(handler.obtainMessage(1001, type, 0, isZhudong));
			}
		};
		timer.postDelayed(timeout, outTime);
		try {
			if (manager.isProviderEnabled(provider)) {
				manager.requestLocationUpdates(provider, 1000, 0, listener, Looper.getMainLooper());
				Location last = manager.getLastKnownLocation(provider);
				if (last != null) {
					report(last, type, startType, isZhudong);
				}
			}
		} catch (SecurityException noPermission) {
			// no permission: the timeout reports the failure
		}
	}

	private void report(Location location, int type, int startType, boolean isZhudong) {
		endGD();
		LocationResult result = new LocationResult();
		result.setStatus(true);
		result.setLatitude(location.getLatitude());
		result.setLongitude(location.getLongitude());
		result.setRadius(String.valueOf(location.getAccuracy()));
		result.setLocType(location.getProvider());
		result.setLcationTime(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(location.getTime())));
		result.setType(type);
		result.setStartType(startType);
		result.setZhudong(isZhudong);
		handler.sendMessage(handler.obtainMessage(11, result));
	}

	public void endGD() {
		if (timeout != null) {
			timer.removeCallbacks(timeout);
			timeout = null;
		}
		if (listener != null) {
			manager.removeUpdates(listener);
			listener = null;
		}
	}
}
