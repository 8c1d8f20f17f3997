/*
 * Stand-in for the Baidu location SDK's client (com.baidu.location.LocationClient), which can't
 * be had here. A device service: it reads the device's own LocationManager (Robolectric's shadow
 * under test), tells the change listeners of each new fix, and getLocation() hands the last fix to
 * the receive listeners as {"content":{"point":{"x":longitude,"y":latitude}}}.
 */
package com.baidu.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public final class LocationClient {

	private final LocationManager manager;
	private final List<LocationChangedListener> changedListeners = new ArrayList<LocationChangedListener>();
	private final List<ReceiveListener> receiveListeners = new ArrayList<ReceiveListener>();
	private int timeSpan;
	private final LocationListener deviceListener = new LocationListener() {
		public void onLocationChanged(Location location) {
			for (LocationChangedListener listener : new ArrayList<LocationChangedListener>(changedListeners)) {
				listener.onLocationChanged();
			}
		}

		public void onStatusChanged(String provider, int status, Bundle extras) {
		}

		public void onProviderEnabled(String provider) {
		}

		public void onProviderDisabled(String provider) {
		}
	};

	public LocationClient(Context context) {
		manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
	}

	public void setCoorType(String coorType) {
		// positions are reported as the device gives them
	}

	public void setTimeSpan(int timeSpan) {
		this.timeSpan = timeSpan;
	}

	public void addLocationChangedlistener(LocationChangedListener listener) {
		changedListeners.add(listener);
	}

	public void addRecerveListener(ReceiveListener listener) {
		receiveListeners.add(listener);
	}

	public void removeLocationChangedLiteners() {
		changedListeners.clear();
	}

	public void removeReceiveListeners() {
		receiveListeners.clear();
	}

	public void start() {
		try {
			for (String provider : manager.getProviders(true)) {
				manager.requestLocationUpdates(provider, timeSpan, 0, deviceListener, Looper.getMainLooper());
			}
			if (lastFix() != null) {
				deviceListener.onLocationChanged(lastFix());
			}
		} catch (SecurityException noPermission) {
			// no location permission: no fix is reported
		}
	}

	/** Hands the last fix, or null when there is none, to the receive listeners. */
	public void getLocation() {
		Location fix = lastFix();
		String points = fix == null ? null
				: "{\"content\":{\"point\":{\"x\":\"" + fix.getLongitude() + "\",\"y\":\"" + fix.getLatitude() + "\"}}}";
		for (ReceiveListener listener : new ArrayList<ReceiveListener>(receiveListeners)) {
			listener.onReceive(points);
		}
	}

	public void closeGPS() {
		manager.removeUpdates(deviceListener);
	}

	public void stop() {
		closeGPS();
	}

	private Location lastFix() {
		Location best = null;
		try {
			for (String provider : manager.getProviders(true)) {
				Location fix = manager.getLastKnownLocation(provider);
				if (fix != null && (best == null || fix.getTime() > best.getTime())) {
					best = fix;
				}
			}
		} catch (SecurityException noPermission) {
			// no location permission: no fix
		}
		return best;
	}
}
