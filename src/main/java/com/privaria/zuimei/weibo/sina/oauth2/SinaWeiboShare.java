package com.privaria.zuimei.weibo.sina.oauth2;

/**
 * Builds the Authorization header of a request to the Sina weibo API.
 */
public abstract class SinaWeiboShare {
    public abstract String getScheme() throws WeiboException;

    public abstract String buildAuthorization(String method, String url,
            OAuthParams params, SinaAccessToken token) throws WeiboException;
}
