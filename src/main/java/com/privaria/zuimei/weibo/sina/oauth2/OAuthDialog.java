package com.privaria.zuimei.weibo.sina.oauth2;

import android.content.Context;

/**
 * Runs one request to the Sina weibo API for a SinaOAuth and hands the answer, or the error, to a
 * callback. Callers run it off the main thread.
 */
public final class OAuthDialog {
    private final SinaOAuth oauth;

    public OAuthDialog(SinaOAuth oauth) {
        this.oauth = oauth;
    }

    public interface OAuthCallback {
        /** The answer's text; by default handed to onResponse. */
        default void onComplete(String response) {
            onResponse(response);
        }

        default void onResponse(String response) {
        }

        void onError(WeiboException e);
    }

    public final void request(Context context, String url, OAuthParams params,
            String method, OAuthCallback callback) {
        String response;
        try {
            response = oauth.request(context, url, params, method);
        } catch (WeiboException e) {
            callback.onError(e);
            return;
        }
        callback.onComplete(response);
    }
}
