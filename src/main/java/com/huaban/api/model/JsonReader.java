/*
 * Wraps a JSONObject with getters that catch JSONException. A missing or JSON-null key yields the
 * default (null, 0 or the given value), and a conversion failure is logged and falls back as well.
 * Every model's parsing reads its fields through this class.
 */
package com.huaban.api.model;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressWarnings("unchecked")
public final class JsonReader {
	private JSONObject json;

	public JsonReader(JSONObject json) {
		this.json = json;
	}

	/**
	 * A missing or null key returns defaultValue, but a value that cannot be converted returns 0,
	 * not defaultValue. For example, "width":"wide" with default 1 yields 0.
	 */
	public final int optInt(String key, int defaultValue) {
		int i = defaultValue;
		if (!json.isNull(key)) {
			try {
				i = json.getInt(key);
			} catch (JSONException e) {
				e.printStackTrace();
				i = 0;
			}
		}
		return i;
	}

	/**
	 * Returns the raw stored object, so callers compare it against Boolean, Integer or String
	 * themselves.
	 */
	public final Object optValue(String key, Object defaultValue) {
		Object o = defaultValue;
		if (!json.isNull(key)) {
			try {
				o = json.get(key);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return o;
	}

	public final JSONObject getObject(String key) {
		JSONObject json = null;
		if (!this.json.isNull(key)) {
			try {
				json = this.json.getJSONObject(key);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return json;
	}

	public final JSONArray getArray(String key) {
		JSONArray array = null;
		if (!json.isNull(key)) {
			try {
				array = json.getJSONArray(key);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return array;
	}

	public final String getString(String key) {
		String s = null;
		if (!json.isNull(key)) {
			try {
				s = json.getString(key);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return s;
	}

	/**
	 * Missing, null or unconvertible values give 0.
	 */
	public final long getLong(String key) {
		long l = 0;
		if (!json.isNull(key)) {
			try {
				l = json.getLong(key);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return l;
	}
}
