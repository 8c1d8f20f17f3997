/*
 * Parses a Sina friend-list JSON reply into UserInfo objects and appends them to users. Each field
 * is stored in whichever UserInfo setter the code maps it to.
 */
package com.privaria.zuimei.zuimei;

import android.util.Log;

import com.huaban.api.model.JsonReader;
import com.privaria.zuimei.weibo.sina.UserInfo;
import com.privaria.zuimei.weibo.sina.oauth2.OAuthDialog;
import com.privaria.zuimei.weibo.sina.oauth2.WeiboException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * Receives the Sina friend-list response and keeps one UserInfo per entry of its "users" array,
 * which the fetch task adds to the owner's friends list on the UI thread.
 */
final class SinaInviteResponseHandler implements OAuthDialog.OAuthCallback {

	private InviteSina owner;
	final ArrayList<UserInfo> users = new ArrayList<UserInfo>();

	SinaInviteResponseHandler(InviteSina activity) {
		this.owner = activity;
	}

	@Override
	public void onError(WeiboException e) {

	}

	@Override
	public void onResponse(String response) {
		Log.d("InviteSina", "response:" + response.toString());
		try {
			JSONObject jo = new JSONObject(response);
			JSONArray userJsons = jo.getJSONArray("users");
			int len = userJsons.length();
			for (int i = 0; i < len; i++) {
				JSONObject userJson = userJsons.getJSONObject(i);
				UserInfo user;
				if (userJson == null) {
					user = null;
				} else {
					user = new UserInfo();
					JsonReader reader = new JsonReader(userJson);
					// The setters are reused for other fields: screen_name goes in as the access
					// token, profile_image_url as the access secret and description as the nick
					// name.
					user.setUserId(reader.getString("id"));
					user.setAccessToken(reader.getString("screen_name"));
					user.setAccessSecret(reader.getString("profile_image_url"));
					user.setNickName(reader.getString("description"));
				}
				// users is never cleared here, so repeated responses keep adding to it.
				users.add(user);
			}
		} catch (JSONException e) {
			// A parse error stops the loop, and entries added before the failure stay in users.
			e.printStackTrace();
		}
	}
}
