/*
 * Begins the weiboApi sign-in. It fetches a request token in the background, then on the UI thread
 * opens TencentAuthorizeActivity with the authorize URL in the "url" extra.
 */
package com.privaria.zuimei.downloadcenter;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;

import com.privaria.zuimei.TencentAuthorizeActivity;

final class TencentAuthorizeTask extends AsyncTask {
    private GameLogin login;

    TencentAuthorizeTask(GameLogin login) {
        this.login = login;
    }

    @Override
    protected Object doInBackground(Object[] params) {
        login.weiboApi.fetchRequestToken();
        return null;
    }

    @Override
    protected void onPostExecute(Object result) {
        Intent intent = new Intent(login, TencentAuthorizeActivity.class);
        Bundle bundle = new Bundle();
        // Read only after fetchRequestToken has finished, because onPostExecute runs after
        // doInBackground returns.
        bundle.putString("url", login.weiboApi.getAuthorizeUrl());
        intent.putExtras(bundle);

        login.startActivity(intent);
    }
}
