/*
 * Handles the result of a Baidu OAuth login started from BaiduLoginActivity. On success it saves
 * the access token and user name to the default shared preferences and may continue a pending
 * Baidu share. It closes the login activity on cancel, on error, and on any completion that
 * carries a response.
 */
package com.privaria.zuimei;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.widget.Toast;

import com.baidu.oauth.BaiduOAuth;

final class BaiduLoginListener implements BaiduOAuth.OAuthListener{
	
	private BaiduLoginActivity activity;
	/**
	 * A non-null bundle is what lets a completed login continue into ShareImage's Baidu share
	 * below.
	 */
	private Bundle bundle;

	BaiduLoginListener(BaiduLoginActivity activity,Bundle bundle){
		this.activity=activity;
		this.bundle=bundle;
	}
	
	@Override
	public void onCancel() {
		// 用户取消了登录操作, User cancelled login operation
		activity.finish();
	}

	@Override
	public void onComplete(BaiduOAuth.BaiduOAuthResponse response) {
		// A null response does nothing, so the login activity stays open.
		if (response != null) {
			String accessToken = response.getAccessToken();
			String userName = response.getUserName();

			SharedPreferences mGlobalSharedPref = PreferenceManager.getDefaultSharedPreferences(activity);
			SharedPreferences.Editor prefEditor = mGlobalSharedPref.edit();
			prefEditor.putString("BAIDU_TOKEN", accessToken);
			prefEditor.putString("BAIDU_NICK", userName);
			// commit writes synchronously, so the saved token is in place before the share call
			// below runs.
			prefEditor.commit();

			
			if(bundle!=null&&ShareImage.activeInstance!=null){
				ShareImage.activeInstance.shareToBaidu();
			}
			activity.finish();
		}
	}

	@Override
	public void onException(String msg) {
		// Prefixing with "" turns a null message into the text "null" rather than passing null to
		// the toast.
		Toast.makeText(activity, "" + msg, Toast.LENGTH_SHORT).show();
		activity.finish();
	}

}
