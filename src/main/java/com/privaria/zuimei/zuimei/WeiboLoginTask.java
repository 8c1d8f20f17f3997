/*
 * Completes a Weibo login from an authorization code and stores the resulting account in the
 * settings screen's account store. doInBackground passes the request token, its secret and the
 * code to syncWeibo. It then fetches profile JSON with the stored access token pair. onPostExecute
 * parses the data object and sets the settings' openId and nickName.
 */
package com.privaria.zuimei.zuimei;

import android.os.AsyncTask;
import android.util.Log;

import com.privaria.zuimei.weibo.auth.UserInfo;
import com.privaria.zuimei.weibo.auth.WeiboApi;

import org.json.JSONException;
import org.json.JSONObject;

final class WeiboLoginTask extends AsyncTask{
	
	private SettingsBroadcastReceiver holder = null;
	private String response = null;
	private String authCode;

	WeiboLoginTask(SettingsBroadcastReceiver sbr, String authCode) {
		super();
		this.holder = sbr;
		this.authCode = authCode;
	}
	
	@Override
	protected final Object doInBackground(Object[] params) {
		holder.settings.weiboApi.syncWeibo(holder.settings.weiboApi.getRequestToken(),
                holder.settings.weiboApi.getRequestTokenSecret(), authCode);
		response = WeiboApi.requestJson(holder.settings.weiboApi.getStoredAccessToken(),
                holder.settings.weiboApi.getStoredAccessTokenSecret());
		return null;
	}
	
	@Override
	protected final void onPostExecute(Object result) {
		try {
			JSONObject json = new JSONObject(response);
			json = json.getJSONObject("data");
			String head = null;
			if ((json.getString("head")) != null && !"".equals(json.getString("head"))) {
				head = json.getString("head") + "/100";
			}
			// drop the previously stored account before storing the new one
			if (holder.settings.openId != null) {
				holder.settings.accountStore.remove(holder.settings.openId);
			}
			
			// openid becomes both the settings id and the UserInfo token. The stored access token
			// and its secret go into the token secret and user name fields.
			String oauthToken = json.getString("openid");
			String userName = json.getString("name");
			String nick = json.getString("nick");
			holder.settings.openId = oauthToken;
			holder.settings.nickName = nick;
			UserInfo info = new UserInfo();
			info.setToken(oauthToken);
			info.setUserNick(userName);
			info.setScreenName(nick);
			info.setTokenSecret(holder.settings.weiboApi.getStoredAccessToken());
			info.setUserName(holder.settings.weiboApi.getStoredAccessTokenSecret());
			Log.v("Settings","userName = " + userName );
			// contains picks update or add, so a second login with the same openid replaces the
			// existing entry instead of duplicating it.
			if (holder.settings.accountStore.contains(oauthToken)) {
				holder.settings.accountStore.update(info);
			} else {
				holder.settings.accountStore.add(info);
			}
			holder.settings.refreshAccounts();
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		Log.e("Settings", response);
	}
}
