package com.privaria.zuimei.database;

import android.content.Context;
import android.database.Cursor;

import com.privaria.zuimei.location.bo.LocationPending;
import com.privaria.zuimei.submitManager.bo.TablePending;

import java.util.ArrayList;
import java.util.List;

/** Location fixes waiting to be sent (table LOCATION_PENDING). */
public class LocationPendingDB {
	private DatabaseHelper openHelper;

	public LocationPendingDB(Context context) {
		openHelper = DatabaseHelper.getInstance(context);
	}

	public List<LocationPending> findLocationByType(int type) {
		return find("type = ?", new String[] { String.valueOf(type) });
	}

	public List<LocationPending> findLocationByTypeAttendance() {
		return findLocationByType(TablePending.TYPE_ATTENDANCE_LOATION);
	}

	/** ids: a list of ids separated by ",". */
	public void deleteLocationById(String ids) {
		for (String id : ids.split(",")) {
			openHelper.delete(openHelper.LOCATION_PENDING, "id = ?", new String[] { id.trim() });
		}
	}

	private List<LocationPending> find(String where, String[] args) {
		List<LocationPending> list = new ArrayList<LocationPending>();
		Cursor cursor = openHelper.query("select id, value, type from " + openHelper.LOCATION_PENDING + " where " + where, args);
		while (cursor.moveToNext()) {
			LocationPending pending = new LocationPending();
			pending.setId(cursor.getInt(0));
			pending.setValue(cursor.getString(1));
			pending.setType(cursor.getInt(2));
			list.add(pending);
		}
		cursor.close();
		return list;
	}
}
