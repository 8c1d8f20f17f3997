package com.privaria.zuimei;

/**
 * The stored sharing tokens: the preferences file and keys they are kept under, and the values
 * the main menu reads from it on every start.
 */
public final class TecfaceConstants {
	public static final String TOKENS_SHARED_TABLE = "tokens";
	public static final String WEIBO_ACCESS_TOKEN_KEY = "weibo_access_token";
	public static final String QQ_ACCESS_TOKEN_KEY = "qq_access_token";

	public static String WEIBO_ACCESS_TOKEN = "";
	public static String QQ_ACCESS_TOKEN = "";

	private TecfaceConstants() {
	}
}
