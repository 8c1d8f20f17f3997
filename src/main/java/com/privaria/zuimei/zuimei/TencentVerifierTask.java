package com.privaria.zuimei.zuimei;

import android.os.AsyncTask;

import com.privaria.zuimei.weibo.auth.UserInfo;
import com.privaria.zuimei.weibo.auth.WeiboApi;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Trades the Tencent weibo verifier for the access token, keeps the account and then opens the
 * Tencent share of the exposure screen.
 */
final class TencentVerifierTask extends AsyncTask<Void, Void, String> {
	private final VerifierReceiver receiver;
	private final String verifier;

	TencentVerifierTask(VerifierReceiver receiver, String verifier) {
		this.receiver = receiver;
		this.verifier = verifier;
	}

	@Override
	protected String doInBackground(Void... params) {
		WeiboApi api = receiver.activity.tencentOAuth;
		api.syncWeibo(api.getRequestToken(), api.getRequestTokenSecret(), verifier);
		return WeiboApi.requestJson(api.getStoredAccessToken(), api.getStoredAccessTokenSecret());
	}

	@Override
	protected void onPostExecute(String response) {
		ExposureActivity activity = receiver.activity;
		try {
			JSONObject data = new JSONObject(response).getJSONObject("data");
			UserInfo user = new UserInfo();
			user.setToken(data.getString("name"));
			user.setUserNick(data.getString("nick"));
			user.setTokenSecret(activity.tencentOAuth.getStoredAccessToken());
			user.setUserName(activity.tencentOAuth.getStoredAccessTokenSecret());
			if (activity.dataStore.hasUser(user.getToken())) {
				activity.dataStore.updateUser(user);
			} else {
				activity.dataStore.addUser(user);
			}
			activity.listView.performItemClick(null, 1, 1);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
