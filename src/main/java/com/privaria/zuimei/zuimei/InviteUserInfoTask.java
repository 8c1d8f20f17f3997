/*
 * Fetches the signed-in Weibo user's profile in the background and keeps it in the invite store.
 * The background step first syncs with the request token pair, then requests JSON with the stored
 * access token pair. The UI-thread step parses the data object and inserts or updates the user
 * keyed by openid.
 */
package com.privaria.zuimei.zuimei;

import android.os.AsyncTask;
import android.util.Log;

import com.privaria.zuimei.weibo.auth.UserInfo;
import com.privaria.zuimei.weibo.auth.WeiboApi;

import org.json.JSONException;
import org.json.JSONObject;

final class InviteUserInfoTask extends AsyncTask {
    private InviteBroadcastReceiver host;
    /**
     * Written by the background step and read in onPostExecute, so it holds whatever requestJson
     * returned.
     */
    private String response = null;
    private String userId;

    InviteUserInfoTask(InviteBroadcastReceiver host, String userId) {
        this.host = host;
        this.userId = userId;
    }

    @Override
    protected final Object doInBackground(Object[] objArr) {
        this.host.invite.weiboApi.syncWeibo(this.host.invite.weiboApi.getRequestToken(),
                this.host.invite.weiboApi.getRequestTokenSecret(), this.userId);
        this.response = WeiboApi.requestJson(this.host.invite.weiboApi.getStoredAccessToken(),
                this.host.invite.weiboApi.getStoredAccessTokenSecret());
        return null;
    }

    @Override
    protected final void onPostExecute(Object obj) {
        // Any failure while parsing or storing is caught and only printed, and the response is
        // logged either way.
        try {
            JSONObject data = new JSONObject(this.response).getJSONObject("data");
            String openId = data.getString("openid");
            String name = data.getString("name");
            String nick = data.getString("nick");
            UserInfo userInfo = new UserInfo();
            userInfo.setToken(openId);
            userInfo.setUserNick(name);
            userInfo.setScreenName(nick);
            userInfo.setTokenSecret(this.host.invite.weiboApi.getStoredAccessToken());
            userInfo.setUserName(this.host.invite.weiboApi.getStoredAccessTokenSecret());
            Log.v("Invite", "userName = " + name);
            // The openid decides between update and insert, so a repeat invite for the same
            // account replaces its entry instead of adding a second one.
            if (this.host.invite.store.hasUser(openId)) {
                this.host.invite.store.updateUser(userInfo);
            } else {
                this.host.invite.store.addUser(userInfo);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (Exception e2) {
            e2.printStackTrace();
        }
        Log.e("Invite", String.valueOf(this.response));
    }
}
