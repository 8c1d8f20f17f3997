package com.privaria.zuimei.parser;

import org.json.JSONArray;
import org.json.JSONException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * The rows of a table control's value: [{funcId: value, ..}, ..].
 */
public class TableParse {

	/** The rows; an empty list for an empty or unreadable value. */
	public List<HashMap<String, String>> parseJason(String json) {
		List<HashMap<String, String>> rows = new ArrayList<HashMap<String, String>>();
		try {
			JSONArray array = new JSONArray(json);
			for (int i = 0; i < array.length(); i++) {
				rows.add(ReplenishParse.row(array.getJSONObject(i)));
			}
		} catch (JSONException e) {
			rows.clear();
		} catch (NullPointerException e) {
			rows.clear();
		}
		return rows;
	}
}
