package com.privaria.zuimei.parser;

import com.privaria.zuimei.bo.Attendance;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The attendance records of a search: {"data": [record, ..]}, each record's keys the field names
 * of Attendance.
 */
public class AttendanceParse {

	public List<Attendance> parseAttendance(String json) throws JSONException {
		List<Attendance> list = new ArrayList<Attendance>();
		JSONObject object = new JSONObject(json);
		JSONArray data = object.has("data") ? object.getJSONArray("data") : new JSONArray();
		for (int i = 0; i < data.length(); i++) {
			list.add(CacheData.fill(new Attendance(), data.getJSONObject(i)));
		}
		return list;
	}
}
