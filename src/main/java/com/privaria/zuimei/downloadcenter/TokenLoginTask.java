/*
 * Passes the stored request token, the secret and the verifier to syncWeibo in the background,
 * then fetches JSON with the stored access token and secret. On the UI thread it takes data.name
 * as the user id, shows a logging-in dialog and starts WeiboLoginTask, or shows the no-network
 * toast when offline. A response without the expected JSON shape also ends with the no-network
 * toast.
 */
package com.privaria.zuimei.downloadcenter;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.Toast;

import com.privaria.zuimei.R;
import com.privaria.zuimei.weibo.auth.WeiboApi;

import org.json.JSONException;
import org.json.JSONObject;

final class TokenLoginTask extends AsyncTask {
    final TencentVerifierReceiver owner;
    /**
     * Written in doInBackground and read in onPostExecute, which AsyncTask runs only after
     * doInBackground returns.
     */
    private String response = null;
    /**
     * Holds the verifier string from TencentVerifierReceiver and is the third argument to
     * syncWeibo.
     */
    private String token;

    TokenLoginTask(TencentVerifierReceiver receiver, String token) {
        owner = receiver;
        this.token = token;
    }

    @Override
    protected Object doInBackground(Object[] params) {

        // Must run before requestJson, which reads the stored access token and secret.
        owner.login.weiboApi.syncWeibo(owner.login.weiboApi.getRequestToken(),
                owner.login.weiboApi.getRequestTokenSecret(), token);

        response = WeiboApi.requestJson(owner.login.weiboApi.getStoredAccessToken(),
                owner.login.weiboApi.getStoredAccessTokenSecret());// 获取json数据

        return null;
    }

    @Override
    protected void onPostExecute(Object result) {

        try {
            // The user id is data.name; for example, {"data":{"name":"abc"}} yields "abc". A
            // missing "data" or "name" key throws JSONException.
            JSONObject json = new JSONObject(response);
            JSONObject userDetail = json.getJSONObject("data");
            String tencentUserId = userDetail.getString("name");
            Log.e("GameLogin", "userId = " + tencentUserId);
            Log.e("GameLogin", "data88888 = " + userDetail);

            // 现在userId已经拿到
            owner.login.progressDialog = ProgressDialog.show(owner.login, "",
                    owner.login.getResources().getString(R.string.bestgirl_logining), true, true);

            if (GameLogin.isNetworkAvailable()) {
                new WeiboLoginTask(this, tencentUserId).execute();
            } else {
                owner.login.progressDialog.dismiss();
                // The same reused-toast pattern as GameLoginHandler, so repeated offline attempts
                // do not stack toasts.
                if (owner.login.toast != null) {
                    Log.v("GameLogin", "cancel");
                    owner.login.toast.cancel();
                } else {
                    Log.v("GameLogin", "creat");
                    owner.login.toast = Toast.makeText(owner.login,
                            owner.login.getResources().getString(R.string.error_cannot_access_net),
                            Toast.LENGTH_SHORT);
                }
                owner.login.toast.show();
            }
        } catch (JSONException e) {
            e.printStackTrace();
            Toast.makeText(owner.login,
                    owner.login.getResources().getString(R.string.error_cannot_access_net),
                    Toast.LENGTH_SHORT).show();
        }
        Log.e("GameLogin", response);
    }
}
