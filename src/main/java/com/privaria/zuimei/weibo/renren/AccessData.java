package com.privaria.zuimei.weibo.renren;

/**
 * The Renren access token of this session, as the sign-in page handed it back.
 */
public class AccessData {
    public static String accessToken;
}
