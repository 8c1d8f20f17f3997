package com.privaria.zuimei.weibo.sina.oauth2;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * The app's client of the Sina weibo: its keys, the token of the signed-in user, the
 * authorization page (a dialog whose web view hands the token of the redirect to an
 * OAuthCallback) and the requests to the API.
 */
public final class SinaOAuth {
    public static final String serverUrl = "http://api.weibo.com/2/";
    public static final String baseUrl = serverUrl;
    public static final String apiServer = serverUrl;
    public static final String SERVER = serverUrl;
    public static final String API_BASE_URL = serverUrl;
    static final String AUTHORIZE_URL = "http://api.weibo.com/oauth2/authorize";

    private static SinaOAuth instance;
    private static String appKey = "";
    private static String appSecret = "";

    private String redirectUrl = "";
    private SinaAccessToken accessToken;

    private SinaOAuth() {
    }

    public static synchronized SinaOAuth getInstance() {
        if (instance == null) {
            instance = new SinaOAuth();
        }
        return instance;
    }

    public static void setAppKey(String key, String secret) {
        appKey = key;
        appSecret = secret;
    }

    public static void setAppKeys(String key, String secret) {
        setAppKey(key, secret);
    }

    public static String getAppKey() {
        return appKey;
    }

    public static String getSource() {
        return appKey;
    }

    public static String getSourceId() {
        return appKey;
    }

    public final void setRedirectUrl(String url) {
        redirectUrl = url;
    }

    public final void setCallbackUrl(String url) {
        redirectUrl = url;
    }

    public final SinaAccessToken getAccessToken() {
        return accessToken;
    }

    public final void setAccessToken(SinaAccessToken token) {
        accessToken = token;
    }

    public final SinaAccessToken getAuthRequest() {
        return accessToken;
    }

    public final void setAuthRequest(SinaAccessToken token) {
        accessToken = token;
    }

    /** Sends one request with the held token; the answer's text, or the server's error. */
    public final String request(Context context, String url, OAuthParams params, String method)
            throws WeiboException {
        return OAuthManager.openUrl(url, method, params, accessToken);
    }

    /** Shows the authorization page; the listener hears how it ends. */
    public final void authorize(Context context, final OAuthCallback listener) {
        String url = AUTHORIZE_URL + "?client_id=" + Uri.encode(appKey) + "&response_type=token"
                + "&redirect_uri=" + Uri.encode(redirectUrl) + "&display=mobile";
        final Dialog dialog = new Dialog(context);
        WebView webView = new WebView(context);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String pageUrl, Bitmap favicon) {
                if (pageUrl.startsWith(redirectUrl)) {
                    view.stopLoading();
                    dialog.setOnCancelListener(null);
                    dialog.dismiss();
                    handleRedirect(pageUrl, listener);
                }
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                dialog.setOnCancelListener(null);
                dialog.dismiss();
                listener.onOAuthException(new OAuthException(description));
            }
        });
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface d) {
                listener.onCancel();
            }
        });
        dialog.setContentView(webView);
        dialog.show();
        webView.loadUrl(url);
    }

    /** Reads the values of the redirect (after '#' or '?'); an access token is kept. */
    final void handleRedirect(String url, OAuthCallback listener) {
        int start = url.indexOf('#') >= 0 ? url.indexOf('#') : url.indexOf('?');
        Bundle values = new Bundle();
        if (start >= 0) {
            for (String pair : url.substring(start + 1).split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) {
                    values.putString(Uri.decode(pair.substring(0, eq)), Uri.decode(pair.substring(eq + 1)));
                }
            }
        }
        String error = values.getString("error");
        if (error != null) {
            listener.onWeiboException(new WeiboException(error));
        } else if (values.getString("access_token") == null) {
            listener.onWeiboException(new WeiboException("no access_token in " + url));
        } else {
            accessToken = new SinaAccessToken(values.getString("access_token"), appSecret);
            listener.onComplete(values);
        }
    }
}
