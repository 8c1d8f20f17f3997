package com.privaria.zuimei.weibo.sina.oauth2;

/**
 * The authorization page could not be shown or loaded.
 */
public final class OAuthException extends Exception {
    public OAuthException(String message) {
        super(message);
    }
}
