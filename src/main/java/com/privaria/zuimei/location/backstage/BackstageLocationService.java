package com.privaria.zuimei.location.backstage;

import android.app.Service;
import android.content.ContentValues;
import android.content.Intent;
import android.os.IBinder;

import com.privaria.zuimei.bo.LocationResult;
import com.privaria.zuimei.database.DatabaseHelper;
import com.privaria.zuimei.location.ReceiveLocationListener;
import com.privaria.zuimei.location2.LocationFactoy;

import org.json.JSONObject;

/**
 * Backstage location: when the location rule is on, takes one fix and queues it in
 * LOCATION_PENDING (type TablePending.TYPE_LOATION) for the submit service to send, then stops.
 */
public class BackstageLocationService extends Service implements ReceiveLocationListener {

	/** TablePending.TYPE_LOATION: the kind the submit service sends as backstage locations. */
	private static final int TYPE_LOATION = 4;

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		if (SharedPrefsBackstageLocation.getInstance(getApplicationContext()).getLocationIsAvailable()) {
			new LocationFactoy(this, this).startLoctionGPS();
		} else {
			stopSelf();
		}
		return START_NOT_STICKY;
	}

	@Override
	public void onReceiveResult(LocationResult data) {
		if (data != null && data.isStatus()) {
			try {
				JSONObject json = new JSONObject();
				json.put("longitude", data.getLongitude());
				json.put("latitude", data.getLatitude());
				json.put("time", data.getLcationTime());
				json.put("address", data.getAddress());
				ContentValues cv = new ContentValues();
				cv.put("value", json.toString());
				cv.put("type", TYPE_LOATION);
				DatabaseHelper.getInstance(this).getWritableDatabase().insert("LOCATION_PENDING", null, cv);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		stopSelf();
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
}
