package com.privaria.zuimei.weibo.sina.oauth2;

import android.os.Bundle;

/**
 * Hears how a Sina weibo authorization ends: the values of the redirect (access_token, expires_in,
 * remind_in, uid), an error the server reported, a page that failed, or the user's cancel.
 */
public interface OAuthCallback {
    void onComplete(Bundle values);

    void onWeiboException(WeiboException e);

    void onOAuthException(OAuthException e);

    void onCancel();
}
