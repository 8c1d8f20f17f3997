package com.privaria.zuimei.attendance;

import android.content.ContentValues;
import android.content.Context;

import com.privaria.zuimei.bo.LocationResult;
import com.privaria.zuimei.database.DatabaseHelper;
import com.privaria.zuimei.location.ReceiveLocationListener;
import com.privaria.zuimei.location2.LocationFactoy;
import com.privaria.zuimei.submitManager.bo.TablePending;

import org.json.JSONObject;

/**
 * The attendance location: one fix, queued in LOCATION_PENDING as an attendance location
 * (TablePending.TYPE_ATTENDANCE_LOATION) for the submit service to send.
 */
public class AttendanceUtil {

	/**
	 * Takes one fix by GPS (way 1), WiFi (way 2) or both together (any other way) and queues it.
	 */
	public static void startAttendanceLocationService(Context context, int way) {
		final Context app = context.getApplicationContext();
		LocationFactoy factory = new LocationFactoy(app, new ReceiveLocationListener() {
			@Override
			public void onReceiveResult(LocationResult data) {
				if (data == null || !data.isStatus()) {
					return;
				}
				try {
					JSONObject json = new JSONObject();
					json.put("longitude", data.getLongitude());
					json.put("latitude", data.getLatitude());
					json.put("time", data.getLcationTime());
					json.put("address", data.getAddress());
					ContentValues cv = new ContentValues();
					cv.put("value", json.toString());
					cv.put("type", TablePending.TYPE_ATTENDANCE_LOATION);
					DatabaseHelper.getInstance(app).getWritableDatabase().insert("LOCATION_PENDING", null, cv);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
		if (way == 1) {
			factory.startLoctionGPS();
		} else if (way == 2) {
			factory.sartLocationWiFi();
		} else {
			factory.startLocationHunHe();
		}
	}
}
