/*
 * Starts Tencent authorization from the register screen. The background step fetches a request
 * token, and the UI step opens TencentAuthorizeActivity with the authorize URL in the url extra.
 * The URL is read only after the token fetch has finished.
 */
package com.privaria.zuimei.zuimei;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;

final class TencentAuthorizeTask3 extends AsyncTask {
    private RegistActivity activity;

    TencentAuthorizeTask3(RegistActivity registactivity) {
        activity = registactivity;
    }

    @Override
    protected final Object doInBackground(Object params[]) {
        activity.tencentAuth.fetchRequestToken();
        return null;
    }

    @Override
    protected final void onPostExecute(Object result) {
        result = new Intent(activity, TencentAuthorizeActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("url", activity.tencentAuth.getAuthorizeUrl());
        ((Intent) (result)).putExtras(bundle);
        activity.startActivity(((Intent) (result)));
    }
}
