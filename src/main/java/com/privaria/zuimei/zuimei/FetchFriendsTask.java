/*
 * Requests the friends of a Sina Weibo uid from friendships/friends.json with a GET through
 * OAuthDialog, passing the access token as a parameter. It then adds the users collected by the
 * response handler to the invite screen's list and refreshes that list's adapter.
 */
package com.privaria.zuimei.zuimei;

import android.os.AsyncTask;
import android.util.Log;

import com.privaria.zuimei.weibo.sina.oauth2.OAuthDialog;
import com.privaria.zuimei.weibo.sina.oauth2.OAuthParams;
import com.privaria.zuimei.weibo.sina.oauth2.SinaAccessToken;
import com.privaria.zuimei.weibo.sina.oauth2.SinaOAuth;

/**
 * 获取新浪微博好友的异步类
 * 
 * 
 */
final class FetchFriendsTask extends AsyncTask {
	/**
	 * 新浪邀请界面
	 */
	private InviteSina activity;

	/**
	 * 新浪OAuth类
	 */
	private SinaOAuth client;

	/**
	 * 用户id
	 */
	private String uid;

	/**
	 * Created in doInBackground and read in onPostExecute; AsyncTask runs onPostExecute on the
	 * main thread after doInBackground returns, so the handler is set by then.
	 */
	private SinaInviteResponseHandler handler;

	FetchFriendsTask(InviteSina sina, SinaOAuth client, String uid) {
		activity = sina;
		this.client = client;
		this.uid = uid;
	}

	@Override
	protected final Object doInBackground(Object[] params) {
		SinaAccessToken token = client.getAccessToken();
		OAuthParams list = new OAuthParams();
		// 令牌属于机密，只记录是否存在
		Log.d("InviteSina", "token.toString():" + (token.getRefreshToken() != null)); //$NON-NLS-1$ //$NON-NLS-2$
		Log.d("InviteSina", "token.toString():" + (token.getToken() != null));  //$NON-NLS-1$ //$NON-NLS-2$
		list.add("access_token", token.getToken()); //$NON-NLS-1$

		list.add("uid", uid); //$NON-NLS-1$
		String url = SinaOAuth.apiServer + "friendships/friends.json"; //$NON-NLS-1$
		OAuthDialog oAuthDialog = new OAuthDialog(client);
		// The request gets the application context rather than the activity.
		oAuthDialog.request(activity.getApplicationContext(), url, list, "GET", //$NON-NLS-1$
				handler = new SinaInviteResponseHandler(activity));
		return null;
	}

	@Override
	protected final void onPostExecute(Object result) {
		// Adds the friends read and redraws the invite list.
		activity.friends.addAll(handler.users);
		activity.adapter.notifyDataSetChanged();

	}
}
