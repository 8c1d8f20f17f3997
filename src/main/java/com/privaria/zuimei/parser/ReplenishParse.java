package com.privaria.zuimei.parser;

import com.privaria.zuimei.bo.ReplenishSearchResult;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * The rows of a saved-forms search: {"total", "cacherows", "data": [{column: value, ..}, ..]}.
 */
public class ReplenishParse {

	public ReplenishSearchResult parseSearchResult(String json) throws JSONException {
		JSONObject object = new JSONObject(json);
		ReplenishSearchResult result = new ReplenishSearchResult();
		result.setTotal(object.optString("total", "0"));
		result.setCacherows(object.optString("cacherows", "0"));
		List<Map<String, String>> rows = new ArrayList<Map<String, String>>();
		JSONArray data = object.has("data") ? object.getJSONArray("data") : new JSONArray();
		for (int i = 0; i < data.length(); i++) {
			rows.add(row(data.getJSONObject(i)));
		}
		result.setResultList(rows);
		return result;
	}

	/** The saved forms of a store: the same form of reply. */
	public ReplenishSearchResult parseStoreTableResult(String json) throws JSONException {
		return parseSearchResult(json);
	}

	static HashMap<String, String> row(JSONObject object) throws JSONException {
		HashMap<String, String> row = new HashMap<String, String>();
		Iterator<String> keys = object.keys();
		while (keys.hasNext()) {
			String key = keys.next();
			row.put(key, object.isNull(key) ? "" : object.getString(key));
		}
		return row;
	}
}
