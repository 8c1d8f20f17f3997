/*
 * Builds the Authorization header value for OAuth 2 requests from the access token alone. Method,
 * url and params do not affect it.
 */
package com.privaria.zuimei.weibo.sina.oauth2;

public final class OAuth2Authorizer extends SinaWeiboShare {
    @Override
    public final String getScheme() throws WeiboException {
        return "";
    }

    @Override
    final public String buildAuthorization(
            String method, String url,
            OAuthParams params, SinaAccessToken token) throws WeiboException {
        return token == null ? null : "OAuth2 " + token.getToken();
    }
}
