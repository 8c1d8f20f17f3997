/*
 * Finishes a Weibo authorisation flow in two phases. In the background it calls syncWeibo with the
 * stored request token and secret plus the large image URL, then fetches a JSON response with the
 * stored access token and secret. On the UI thread it parses the data object and saves or updates
 * a user record keyed by openid. It then opens the share screen with the image path, message and
 * access credentials, and finishes both the authorize and receiver activities. A JSON error shows
 * a connection-error toast instead.
 */
package com.privaria.zuimei.zuimei;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import com.privaria.zuimei.R;
import com.privaria.zuimei.weibo.auth.UserInfo;
import com.privaria.zuimei.weibo.auth.WeiboApi;

import org.json.JSONException;
import org.json.JSONObject;

final class WeiboLoginTask2 extends AsyncTask
{
	private WeiboAuthReceiver activity;
	private String largeUrl;
	/**
	 * Filled by doInBackground and read by onPostExecute, which AsyncTask runs afterwards on the
	 * UI thread.
	 */
	private String response = null;

	WeiboLoginTask2(final WeiboAuthReceiver activity, final String largeUrl)
	{
		this.activity = activity;
		this.largeUrl = largeUrl;
	}

	@Override
	protected final Object doInBackground(final Object[] objects)
	{
		((WeiboBaseActivity) this.activity.activity).weiboApi.syncWeibo(((WeiboBaseActivity) this.activity.activity).weiboApi
			.getRequestToken(),
			((WeiboBaseActivity) this.activity.activity).weiboApi.getRequestTokenSecret(),
			this.largeUrl);
		this.response = WeiboApi.requestJson(((WeiboBaseActivity) this.activity.activity).weiboApi.getStoredAccessToken(),
			((WeiboBaseActivity) this.activity.activity).weiboApi.getStoredAccessTokenSecret());
		return null;
	}

	@Override
	protected final void onPostExecute(final Object result)
	{
		try
		{
			final JSONObject jsonObject = new JSONObject(this.response).getJSONObject("data");
			String head;
			if (jsonObject.getString("head") != null && !"".equals(jsonObject.getString("head")))
			{
				head = jsonObject.getString("head") + "/100";
			}
			final String oid = jsonObject.getString("openid");
			final String name = jsonObject.getString("name");
			final String screenName = jsonObject.getString("nick");
			UserInfo userInfo = new UserInfo();
			// The user record holds the openid as token, the name as user nick, the access token
			// as token secret and the access token secret as user name; the bundle below reads
			// them back the same way.
			userInfo.setToken(oid);
			userInfo.setUserNick(name);
			userInfo.setScreenName(screenName);
			userInfo.setTokenSecret(((WeiboBaseActivity) this.activity.activity).weiboApi.getStoredAccessToken());
			userInfo.setUserName(((WeiboBaseActivity) this.activity.activity).weiboApi.getStoredAccessTokenSecret());
			// The openid decides between updating an existing stored user and adding a new one, so
			// repeated logins with one account keep a single entry.
			if (((WeiboBaseActivity) this.activity.activity).userStore.hasUser(oid))
			{
				((WeiboBaseActivity) this.activity.activity).userStore.updateUser(userInfo);
			}
			else
			{
				((WeiboBaseActivity) this.activity.activity).userStore.addUser(userInfo);
			}
			final Intent intent = new Intent();
			final Bundle bundle = new Bundle();
			bundle.putString("thisLarge", this.activity.activity.imagePath);
			// The share message gets the fixed @sample_account mention appended.
			bundle.putString("thisMessage", new StringBuilder().append(this.activity.activity.shareMessage).append("@sample_account")
				.toString());
			bundle.putString("accessToken", userInfo.getTokenSecret());
			bundle.putString("accessSecret", userInfo.getUserName());
			intent.putExtras(bundle);
			intent.setClass(WeiboBaseActivity.appContext, ShareToTencentWeibo.class);
			this.activity.activity.startActivity(intent);
			// After the share screen is started, both the static TencentAuthorizeActivity instance
			// and this receiver's activity are finished.
			TencentAuthorizeActivity.instance.finish();
			this.activity.activity.finish();
		}
		catch (JSONException e)
		{
			e.printStackTrace();
			Toast.makeText(this.activity.activity, R.string.progress_server_connecting_error, Toast.LENGTH_SHORT).show();
		}
		catch (Exception e2)
		{
			// Any other exception is only printed, without a toast.
			e2.printStackTrace();
		}
		// Logs the raw response after the try block, whether or not parsing succeeded.
		Log.e("WeiboBaseActivity", this.response);
	}
}
