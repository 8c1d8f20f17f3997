/*
 * Keeps the OAuth tokens of the app's microblog login and builds requests through WeiboRequest.
 * fetchRequestToken gets a request token, getAuthorizeUrl turns it into the authorization page,
 * and syncWeibo trades it with a verifier for an access token. Both exchanges parse the reply and
 * persist token fields to the preferences named by ApiConstants.PREFS_NAME. The static helpers
 * take the token pair as arguments, add the class consumer key and secret, and ask for JSON. For
 * OAuth 2, the held access token and setOpenId feed getAuthString.
 */
package com.privaria.zuimei.weibo.auth;

import android.content.Context;
import android.content.SharedPreferences;

import com.privaria.zuimei.ApiConstants;
import com.privaria.zuimei.zuimei.BestGirlApp;

public final class WeiboApi {
	
	private WeiboRequest weiboRequest;
	private SharedPreferences prefs;
	
	/**
	 * Shared by every instance and every static helper; being private, they can only be set from
	 * this class.
	 */
	private static String consumerKey = "";
	private static String consumerSecret = "";
	
	/**
	 * Filled by fetchRequestToken's parse and read by getAuthorizeUrl; null until then.
	 */
	private String requestToken = null;
	private String requestTokenSecret = null;
	
	private String verifier = null;
	
	public static String redirectUrl = "weiboandroidsdk://ShareImage";
	
	/**
	 * Reads the persisted value, which can differ from the in-memory accessToken; returns "" when
	 * nothing is stored.
	 */
	public String getStoredAccessToken() {
		return prefs.getString(ApiConstants.ACCESS_TOKEN, "");
	}

	private String accessToken = null;
	private String accessTokenSecret = null;
	
	public void setAccessToken(String accessToken) {
		this.accessToken = accessToken;
	}

	public void setAccessTokenSecret(String accessTokenSecret) {
		this.accessTokenSecret = accessTokenSecret;
	}


	public WeiboApi() {
		weiboRequest = new WeiboRequest();
		// Preferences are opened here, so the app context must already be available when the first
		// instance is built.
		prefs = BestGirlApp.getAppContext().getSharedPreferences(ApiConstants.PREFS_NAME, Context.MODE_PRIVATE);
	}
	
	public void fetchRequestToken() {
		String response = WeiboRequest.fetchRequestToken(consumerKey, consumerSecret);
		parseAndSaveTokens(response, false);
	}
	
	public String getRequestToken() {
		return requestToken;
	}

	public String getRequestTokenSecret() {
		return requestTokenSecret;
	}

	public String getStoredAccessTokenSecret() {
		return prefs.getString(ApiConstants.ACCESS_TOKEN_SECRET, "");
	}

	public String getAuthorizeUrl() {
		return "http://open.t.qq.com/cgi-bin/authorize?oauth_token=" + requestToken;
	}
	
	
	/**
	 * Reads only the first two &-separated parts, by position, not by key, and takes the text
	 * after '=' in each. With isAuth false, "oauth_token=ab&oauth_token_secret=cd&x=1" sets
	 * requestToken "ab" and requestTokenSecret "cd". It returns false on empty input or missing
	 * parts. A reply with a valid token part but a bad secret part still sets the token field.
	 */
	private boolean parseAndSaveTokens(String tokensString, Boolean isAuth) {
		if(tokensString == null || tokensString.equals("")) {
			return false;
		}
		
		String[] tokens = tokensString.split("&");
    	if (tokens.length < 2) {
    		return false;
    	}
    	
    	String oauthTokenString = tokens[0];
    	String oauthTokenSecretString = tokens[1];

    	String[] oauthToken = oauthTokenString.split("=");
    	if (oauthToken.length < 2) {
    		return false;
    	} else {
    		if(isAuth) {
				accessToken = oauthToken[1];
			} else {
				requestToken = oauthToken[1];
			}
    	}
    	
    	String[] oauthTokenSecret = oauthTokenSecretString.split("=");
    	if (oauthTokenSecret.length < 2) {
    		return false;
    	} else {
    		if(isAuth) {
    			accessTokenSecret = oauthTokenSecret[1];
    		} else {
    			requestTokenSecret = oauthTokenSecret[1];
    		}
    	}
    	
    	// Each successful parse writes the time and both secrets plus the access token together. A
    	// request-token parse therefore also rewrites the stored access values with the in-memory
    	// ones, which may be null. The request token itself is not stored.
    	SharedPreferences.Editor editor = prefs.edit();
		editor.putLong(ApiConstants.TOKEN_TIME, System.currentTimeMillis());
		editor.putString(ApiConstants.ACCESS_TOKEN, accessToken);
		editor.putString(ApiConstants.REQUEST_TOKEN_SECRET, requestTokenSecret);
		editor.putString(ApiConstants.ACCESS_TOKEN_SECRET, accessTokenSecret);
		editor.commit();
		return true;
	}
	
	
	/**
	 * The static helpers ignore the instance tokens; callers pass the pair, for example from
	 * getStoredAccessToken and getStoredAccessTokenSecret.
	 */
	public static String requestJson(String token, String tokenSecret) {
		return WeiboRequest.request(consumerKey, consumerSecret, token, tokenSecret, ApiFormats.ResultType.ResultType_Json);
	}
	/**
	 * Same call as requestJsonWithParams with a null picture path.
	 */
	public static String requestJsonNoExtra(String token, String tokenSecret, String content) {
		return WeiboRequest.requestWithParams(consumerKey, consumerSecret, token, tokenSecret, content, null, ApiFormats.ResultType.ResultType_Json);
	}
		
	public static String postJson(String token, String tokenSecret, String query) {
		return WeiboRequest.requestWithExtra(consumerKey, consumerSecret, token, tokenSecret, ApiFormats.ResultType.ResultType_Json, query);
	}

	public static String requestJsonPaged(String token, String tokenSecret, int pageSize, int startIndex, String name) {
		return WeiboRequest.requestPage(consumerKey, consumerSecret, token, tokenSecret, pageSize, startIndex, name, ApiFormats.ResultType.ResultType_Json);
	}

	public static String requestJsonWithParams(String token, String tokenSecret, String content, String picPath) {
		return WeiboRequest.requestWithParams(consumerKey, consumerSecret, token, tokenSecret, content, picPath, ApiFormats.ResultType.ResultType_Json);
	}
	
    /**
     * Nothing reaches preferences when parseAndSaveTokens rejects the reply.
     */
    public void syncWeibo(String token, String tokenSecret, String oauthVerifier) {
    	String response = WeiboRequest.fetchAccessToken(consumerKey, consumerSecret, token, tokenSecret, oauthVerifier);
        parseAndSaveTokens(response, true);
    }

	/**
	 * Set apart from the tokens and read only by getAuthString.
	 */
	private String openId = null;

	public void setOpenId(String openId) {
		this.openId = openId;
	}

	/** The OAuth 2 parameters of a request on behalf of the user with the held token and open id. */
	public String getAuthString() {
		// Unset fields appear as the text null, giving for example
		// "&access_token=null&openid=null".
		return "oauth_consumer_key=" + consumerKey + "&access_token=" + accessToken + "&openid=" + openId
				+ "&oauth_version=2.a";
	}

	/** Posts text and the picture at picPath with the OAuth 2 parameters of authString. */
	public static String postPicture(String authString, String openId, String text, String picPath) {
		return WeiboRequest.postPicture(authString, text, picPath);
	}
}
