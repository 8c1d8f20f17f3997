package com.privaria.zuimei.weibo.sina;

import android.content.Context;
import android.util.Log;

import com.privaria.zuimei.weibo.sina.oauth2.AuthRequest;
import com.privaria.zuimei.weibo.sina.oauth2.OAuth2Authorizer;
import com.privaria.zuimei.weibo.sina.oauth2.OAuthManager;
import com.privaria.zuimei.weibo.sina.oauth2.OAuthParams;
import com.privaria.zuimei.weibo.sina.oauth2.SinaOAuth;
import com.privaria.zuimei.weibo.sina.oauth2.WeiboException;

/**
 * Posts a picture with its text to the Sina weibo account that is bound (statuses/upload.json),
 * with the token stored at sign-in, as the camera app's Sina share screen does.
 */
public final class SinaWeiboShare {
	private final Context context;

	public SinaWeiboShare(Context context) {
		this.context = context;
	}

	/** The server's answer, or null when the post fails. */
	public String share(String picPath, String text) {
		TokenReader reader = new TokenReader(context);
		String token = reader.getAccessToken();
		String secret = reader.getAccessSecret();
		reader.close();
		SinaOAuth oauth = SinaOAuth.getInstance();
		oauth.setAccessToken(new AuthRequest(token, secret));
		OAuthManager.setAuthorization(new OAuth2Authorizer());
		OAuthParams params = new OAuthParams();
		params.add("source", SinaOAuth.getAppKey());
		params.add("pic", picPath);
		params.add("status", text);
		try {
			return oauth.request(context, SinaOAuth.baseUrl + "statuses/upload.json", params, "POST");
		} catch (WeiboException e) {
			Log.e("SinaWeiboShare", text, e);
			return null;
		}
	}
}
