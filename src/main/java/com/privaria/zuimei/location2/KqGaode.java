package com.privaria.zuimei.location2;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Message;

import com.privaria.zuimei.bo.LocationResult;
import com.privaria.zuimei.utility.DateUtil;

/**
 * The Gaode location request of LoctionService. It reads the device's last fix of the provider
 * that the start kind names (LocationType.GPSSTART the GPS, WIFISTART and JZSTART the network)
 * and posts it to the service's handler: for WIFISTART 11 on a fix and 12 without one, for
 * JZSTART 13 and 14, for GPSSTART 17 and 18. A result without a fix has status false and still
 * carries the request's type, startType and zhudong, by which the service picks its next provider.
 */
public class KqGaode {

	private final Context context;
	private final Handler handler;

	public KqGaode(Context context, Handler handler) {
		this.context = context;
		this.handler = handler;
	}

	/** Codes of a fix and of no fix, by start kind (WIFISTART, JZSTART, GPSSTART). */
	int[][] codes() {
		return new int[][] { { 11, 12 }, { 13, 14 }, { 17, 18 } };
	}

	public void startGD(int startKind, long outTime, int type, int startType, boolean isZhu) {
		locate(startKind, type, startType, isZhu);
	}

	void locate(int startKind, int type, int startType, boolean isZhu) {
		String provider = startKind == LocationType.GPSSTART ? LocationManager.GPS_PROVIDER : LocationManager.NETWORK_PROVIDER;
		Location fix = null;
		try {
			LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
			fix = manager.getLastKnownLocation(provider);
		} catch (SecurityException notAllowed) {
			// no permission: no fix
		}
		LocationResult result = new LocationResult();
		result.setType(type);
		result.setStartType(startType);
		result.setZhudong(isZhu);
		result.setLcationTime(DateUtil.getCurDateTime());
		result.setStatus(fix != null);
		if (fix != null) {
			result.setLatitude(fix.getLatitude());
			result.setLongitude(fix.getLongitude());
			result.setRadius("" + fix.getAccuracy());
		}
		int[] code = codes()[startKind == LocationType.GPSSTART ? 2 : startKind];
		handler.sendMessage(Message.obtain(handler, fix != null ? code[0] : code[1], result));
	}

	/** Nothing to stop: the last fix is read at once. */
	public void endGD() {
	}
}
