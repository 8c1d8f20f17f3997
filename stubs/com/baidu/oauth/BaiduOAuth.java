/*
 * Stand-in for the Baidu sign-in SDK (com.baidu.oauth.BaiduOAuth), which can't be had here. A
 * sign-in service is not rebuilt: startOAuth signs in one stand-in user at once and hands the
 * caller a new random access token with that user's name.
 */
package com.baidu.oauth;

import android.content.Context;

import java.security.SecureRandom;

public class BaiduOAuth {
	public static final String USER_NAME = "Baidu friend";
	private static final SecureRandom RANDOM = new SecureRandom();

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
		listener.onComplete(new BaiduOAuthResponse(Long.toHexString(RANDOM.nextLong() & Long.MAX_VALUE), USER_NAME));
	}
}
