/*
 * Receives the Huaban OAuth result. Errors are only printed. On success, the token is handed to a
 * new TokenExchangeTask on the client's result object.
 */
package com.privaria.zuimei.zuimei;

import com.huaban.api.OAuthClient;
import com.huaban.api.model.OAuthToken;

final class HuabanOAuthCallback implements OAuthClient.OAuthCallback {
    HuabanOAuthCallback(HuabanAuthWebViewClient huabanAuthWebViewClient ) {
        this.client = huabanAuthWebViewClient ;
    }
    
    @Override
    public final void onError(Exception exception) {
        exception.printStackTrace();
    }
    
    @Override
    public final void onSuccess(Object... objects) {
        // objects[0] must be an OAuthToken. It is passed on to TokenExchangeTask.
        OAuthToken oAuthToken = (OAuthToken) objects[0];
        // Each success starts a separate exchange task on the result object's own executor.
        client.result.new TokenExchangeTask().execute(new OAuthToken[]{oAuthToken});
    }

    private HuabanAuthWebViewClient client;
}
