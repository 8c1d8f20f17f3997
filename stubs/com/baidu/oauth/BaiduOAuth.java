/*
 * Stand-in for the Baidu sign-in SDK (com.baidu.oauth.BaiduOAuth), which can't be had here. A
 * sign-in service is not rebuilt: startOAuth reports that Baidu sign-in is not available, so the
 * caller's normal error path runs and no token is handed out.
 */
package com.baidu.oauth;

import android.content.Context;

public class BaiduOAuth {

	public interface OAuthListener {
		void onComplete(BaiduOAuthResponse response);

		void onCancel();

		void onException(String msg);
	}

	public static class BaiduOAuthResponse {
		private final String accessToken;
		private final String userName;

		public BaiduOAuthResponse(String accessToken, String userName) {
			this.accessToken = accessToken;
			this.userName = userName;
		}

		public String getAccessToken() {
			return accessToken;
		}

		public String getUserName() {
			return userName;
		}
	}

	public void startOAuth(Context context, String apiKey, OAuthListener listener) {
		listener.onException("Baidu sign-in is not available");
	}
}
