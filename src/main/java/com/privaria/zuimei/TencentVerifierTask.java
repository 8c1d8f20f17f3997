package com.privaria.zuimei;

import android.os.AsyncTask;

import com.privaria.zuimei.weibo.auth.TencentAccountCleaner;
import com.privaria.zuimei.weibo.auth.UserInfo;
import com.privaria.zuimei.weibo.auth.WeiboApi;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Swaps the Tencent request token and the verifier of the sign-in page for access tokens, reads
 * the user's profile, binds the account, then opens the Tencent share screen.
 */
final class TencentVerifierTask extends AsyncTask<Void, Void, String> {
    private final ShareImageReceiver receiver;
    private final String verifier;

    TencentVerifierTask(ShareImageReceiver receiver, String verifier) {
        this.receiver = receiver;
        this.verifier = verifier;
    }

    @Override
    protected String doInBackground(Void... params) {
        WeiboApi api = receiver.image.tencentAuthorizer;
        api.syncWeibo(api.getRequestToken(), api.getRequestTokenSecret(), verifier);
        return WeiboApi.requestJson(api.getStoredAccessToken(), api.getStoredAccessTokenSecret());
    }

    @Override
    protected void onPostExecute(String response) {
        WeiboApi api = receiver.image.tencentAuthorizer;
        try {
            JSONObject data = new JSONObject(response).getJSONObject("data");
            UserInfo user = new UserInfo();
            user.setToken(data.getString("name"));
            user.setUserNick(data.getString("nick"));
            user.setTokenSecret(api.getStoredAccessToken());
            user.setUserName(api.getStoredAccessTokenSecret());
            TencentAccountCleaner accounts = new TencentAccountCleaner(receiver.image);
            if (accounts.hasUser(user.getToken())) {
                accounts.updateUser(user);
            } else {
                accounts.addUser(user);
            }
            accounts.close();
            receiver.image.shareToTencentWeibo();
        } catch (JSONException e) {
            e.printStackTrace();
            receiver.image.handler.sendEmptyMessage(5);
        }
    }
}
