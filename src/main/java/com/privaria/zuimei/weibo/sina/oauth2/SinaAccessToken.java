package com.privaria.zuimei.weibo.sina.oauth2;

/**
 * An access token of the Sina weibo and the secret that goes with it.
 */
public class SinaAccessToken {
    private String token;
    private String secret;
    private String refreshToken;

    public SinaAccessToken(String token, String secret) {
        this.token = token;
        this.secret = secret;
    }

    public final String getToken() {
        return token;
    }

    public final String getAccessToken() {
        return token;
    }

    public final String getSecret() {
        return secret;
    }

    public final String getRefreshToken() {
        return refreshToken;
    }

    /** Tells whether a token is held, never its value. */
    public final String describe() {
        return "SinaAccessToken[token " + (token == null || token.length() == 0 ? "absent" : "present") + "]";
    }
}
