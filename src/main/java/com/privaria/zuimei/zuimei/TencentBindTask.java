/*
 * Completes Tencent Weibo binding with the verifier delivered to the receiver. In the background,
 * it passes the request token, secret and verifier to syncWeibo, then fetches the user JSON with
 * the stored access token and secret into result. On the UI thread, it parses the data object and
 * saves or updates a UserInfo in the activity's dataStore. It then opens ExposureSendActivity with
 * the tokens and the user name and finishes TencentAuthorizeActivity.instance.
 */
package com.privaria.zuimei.zuimei;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import com.privaria.zuimei.R;
import com.privaria.zuimei.weibo.auth.UserInfo;
import com.privaria.zuimei.weibo.auth.WeiboApi;

import org.json.JSONException;
import org.json.JSONObject;

final class TencentBindTask extends AsyncTask {
    TencentBindTask(VerifierReceiver verifierReceiver, String verifier) {
        this.receiver = verifierReceiver;
        this.verifier = verifier;
    }
    protected final Object doInBackground(Object[] objects) {
        // The request token and secret are read before syncWeibo runs. requestJson then uses
        // whatever access token and secret weiboApi has stored after it.
        String requestToken = receiver.activity.weiboApi.getRequestToken();
        String requestTokenSecret = receiver.activity.weiboApi.getRequestTokenSecret();
        receiver.activity.weiboApi.syncWeibo(requestToken, requestTokenSecret, verifier);
        // The reply is kept in a field while doInBackground returns null, so onPostExecute reads
        // result directly.
        result = WeiboApi.requestJson(receiver.activity.weiboApi.getStoredAccessToken(), receiver.activity.weiboApi.getStoredAccessTokenSecret());
        return null;
    }

    protected final void onPostExecute(Object obj) {
        Log.e(" ni lai le ma", "2");
        try {
            Log.e(" ni lai le ma", "3");
            // A malformed reply, or one missing data, name or nick, throws JSONException and shows
            // the connection-error toast.
            JSONObject data = new JSONObject(result).getJSONObject("data");
            if (data.getString("head") != null
                    && !"".equals(data.getString("head"))) {
                String head = data.getString("head") + "/100";
            }
            // name is the key into dataStore: a user stored under it is updated, otherwise a new
            // one is added.
            String token = data.getString("name");
            String nick = data.getString("nick");
            UserInfo userInfo = new UserInfo();
            userInfo.setToken(token);
            userInfo.setUserNick(nick);
            // The access token is placed in tokenSecret and the secret in userName. The bundle
            // reads the same fields back, so accessToken and accessSecret receive the access token
            // and secret.
            userInfo.setTokenSecret(receiver.activity.weiboApi.getStoredAccessToken());
            userInfo.setUserName(receiver.activity.weiboApi.getStoredAccessTokenSecret());

            if (receiver.activity.dataStore.hasUser(token)) {
                receiver.activity.dataStore.updateUser(userInfo);
            } else {
                receiver.activity.dataStore.addUser(userInfo);
            }
            Log.e(" ni lai le ma", "4");
        
            Intent intent = new Intent();
            Bundle bundle = new Bundle();
            bundle.putString("accessToken", userInfo.getTokenSecret());
            bundle.putString("accessSecret", userInfo.getUserName());
            bundle.putString("name", receiver.activity.userName);
            bundle.putInt("what", 1);
            intent.putExtras(bundle);
            intent.setClass(receiver.activity, ExposureSendActivity.class);
            receiver.activity.startActivity(intent);
            // The authorization screen is closed through its static instance only after the next
            // screen has been started.
            TencentAuthorizeActivity.instance.finish();
            return;
        } catch (JSONException e2) {
            e2.printStackTrace();
            Toast.makeText(receiver.activity, R.string.progress_server_connecting_error,
                    Toast.LENGTH_SHORT).show();
            return;
        } catch (Exception e2) {
            e2.printStackTrace();
            return;
        }
    }

    private VerifierReceiver receiver;
    private String verifier;
    private String result = null;
}
