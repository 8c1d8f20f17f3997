package com.privaria.zuimei;

/**
 * Names of the preference files and keys that hold the social app's sign-ins (its own account,
 * QQ zone, Tencent and Sina weibo, Renren), the third-party apps' ids and URLs, and the sign-in
 * values of the running app. The client ids and secrets of the third-party apps are not part of
 * this program: their places hold placeholders.
 */
public final class ApiConstants {

	private ApiConstants() {
	}

	/** The social app's own account: the file that LoginActivity and BestGirlMain share. */
	public static final String PREF_NAME = "user_login_info";
	public static final String KEY_ACCOUNT = "account";
	public static final String KEY_OPEN_ID = "open_id";
	public static final String KEY_LOGIN_USER = "login_user";

	/** The session kept by a third-party login. */
	public static final String PREFS_SESSION = "user_session";
	public static final String KEY_SESSION_ID = "session_id";
	public static final String KEY_LOGIN_TIME = "login_time";

	/** Sina weibo's OAuth tokens. */
	public static final String PREFS_NAME = "weibo_oauth";
	public static final String ACCESS_TOKEN = "access_token";
	public static final String ACCESS_TOKEN_SECRET = "access_token_secret";
	public static final String REQUEST_TOKEN_SECRET = "request_token_secret";
	public static final String TOKEN_TIME = "token_time";
	public static final String KEY_QQ_BIND_ID = "qq_bind_id";
	public static final String sinaCheckUrl = "http://www.sina.com.cn/account/verify_credentials.json";

	/** QQ zone. */
	public static final String QQ_ZONE_PREFS = "qqzone_info";
	public static final String qqPrefsName = QQ_ZONE_PREFS;
	public static final String qqZonePrefsName = QQ_ZONE_PREFS;
	public static final String qqTokenKey = "qq_token";
	public static final String qqAccessTokenKey = "qq_access_token";
	public static final String qqOpenIdKey = "qq_open_id";
	public static final String qqNicknameKey = "qq_nickname";
	public static final String qqZoneTimeKey = "qq_time";
	public static final String qqAppId = "YOUR_QQ_APP_ID";
	public static final String qqAppKey = "YOUR_QQ_APP_KEY";

	/** Tencent weibo: the time of its tokens, as WeiboApi keeps it. */
	public static final String tencentPrefsName = PREFS_NAME;
	public static final String tencentTimeKey = TOKEN_TIME;

	/** Renren. */
	public static final String renrenTokenUrl = "https://graph.renren.com/oauth/token?";
	public static final String renrenClientId = "YOUR_RENREN_CLIENT_ID";
	public static final String renrenClientSecret = "YOUR_RENREN_CLIENT_SECRET";
	public static final String renrenRedirectUri = "http://graph.renren.com/oauth/login_success.html";

	/** The settings screen's sign-in file. */
	public static final String prefsName = "bestgirl_settings";

	/** Values of the running app's sign-ins. */
	public static String loginUser;
	public static String loginAccount;
	public static String sessionValue;
	public static String sessionToken;
	public static String account;
	public static String openId;
	public static String userId;
	public static String nickName;
	public static String accessToken;
	public static String qqAccessToken;
	public static String qqOpenId;
	public static String qqNickname;
	public static String qqBindId;
	public static String sinaAccessToken;
	public static String txWeiboToken;
}
