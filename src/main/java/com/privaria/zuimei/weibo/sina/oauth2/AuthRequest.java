/*
 * An access token built from a token and a secret, both passed unchanged to SinaAccessToken.
 */
package com.privaria.zuimei.weibo.sina.oauth2;

public final class AuthRequest extends SinaAccessToken {
    public AuthRequest(String token, String secret) {
        super(token, secret);
    }
}
