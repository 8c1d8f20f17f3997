/*
 * Reads the content.point object from a JSON string and stores its x and y strings into the shared
 * PrefKeys city and district fields. A parse failure is printed and stops before any later
 * assignment.
 */
package com.privaria.zuimei.zuimei;

import org.json.JSONException;
import org.json.JSONObject;

public final class PointParser
{
	private String json;

	public PointParser(String json)
	{
		this.json = "";
		this.json = json;
	}

	public final void parsePoint()
	{
		try
		{
			final JSONObject jsonObject = new JSONObject(this.json).getJSONObject("content").getJSONObject("point");
			PrefKeys.city = jsonObject.getString("x");
			PrefKeys.district = jsonObject.getString("y");
		}
		catch (JSONException e)
		{
			e.printStackTrace();
		}
	}
}
