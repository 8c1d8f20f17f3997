package com.privaria.zuimei.style;

import android.content.Context;

import com.privaria.zuimei.utility.SharedPreferencesUtil;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The company style of the init config ("style": [{"imgName", "imgUrl"}, ..]).
 */
public class StyleUtil {

	/** The style's images; an empty list when the config has none or can't be read. */
	public static List<Style> findImageUrlForStyle(Context context) {
		List<Style> list = new ArrayList<Style>();
		String json = SharedPreferencesUtil.getInstance(context).getKey("style");
		try {
			JSONArray array = new JSONArray(json);
			for (int i = 0; i < array.length(); i++) {
				JSONObject object = array.getJSONObject(i);
				Style style = new Style();
				style.setImgName(object.getString("imgName"));
				style.setImgUrl(object.getString("imgUrl"));
				list.add(style);
			}
		} catch (JSONException e) {
			list.clear();
		}
		return list;
	}
}
