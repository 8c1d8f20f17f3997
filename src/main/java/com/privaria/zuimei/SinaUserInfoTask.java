/*
 * Background task used by the settings screen's Sina auth listener. It requests the user's profile
 * from the Sina users/show endpoint with the current access token and uid, and passes the listener
 * to receive the reply. When the background step returns, onPostExecute saves a Sina access record
 * with the uid, the token and the settings screen's screen name, then asks that screen to update
 * its summaries. The stored name is the one the settings screen holds at that moment.
 */
package com.privaria.zuimei;

import android.os.AsyncTask;
import android.util.Log;

import com.privaria.zuimei.weibo.sina.AccessInfo;
import com.privaria.zuimei.weibo.sina.AccessInfoDao;
import com.privaria.zuimei.weibo.sina.oauth2.OAuthDialog;
import com.privaria.zuimei.weibo.sina.oauth2.OAuthParams;
import com.privaria.zuimei.weibo.sina.oauth2.SinaAccessToken;
import com.privaria.zuimei.weibo.sina.oauth2.SinaOAuth;

final class SinaUserInfoTask extends AsyncTask {
    private Settings.SinaAuthListener listener;
    private SinaOAuth oauth;
    private String uid;
    private String accessToken;
    
    SinaUserInfoTask(Settings.SinaAuthListener listener, SinaOAuth oauth, String uid, String accessToken) {
        this.listener = listener;
        this.oauth = oauth;
        this.uid = uid;
        this.accessToken = accessToken;
    }
    
    @Override  
    protected Object doInBackground(Object[] objects) {
        // This local token, taken from the shared OAuth object, hides the field of the same name.
        // The token string passed to the constructor is the one saved in onPostExecute.
        final SinaAccessToken accessToken = oauth.getAccessToken();
        OAuthParams params = new OAuthParams();
        Log.d("Settings", "token present:" + (accessToken.getToken() != null));
        // Logs only the token's length, with 0 for a null token, and never its value.
        Log.d("Settings", "token length:" + (accessToken.getToken() == null ? 0 : accessToken.getToken().length()));
        params.add("access_token", accessToken.getToken());
        params.add("uid", uid);
        String url = SinaOAuth.serverUrl + "users/show.json";
        String method = "GET";
        
        OAuthDialog authDialog = new OAuthDialog(oauth);
        authDialog.request(listener.settings.getApplicationContext(), url, params, method, listener);
        return null;
    }
    
    @Override
    protected void onPostExecute(Object result) {
        AccessInfo sinaAccessInfo = new AccessInfo();
        sinaAccessInfo.setUserId(uid);
        sinaAccessInfo.setAccessToken(accessToken);
        sinaAccessInfo.setAccessSecret("YOUR_SINA_APP_SECRET");
        sinaAccessInfo.setNickName(listener.settings.sinaScreenName);
        AccessInfoDao sinaAccessYanzhenDao = new AccessInfoDao(listener.settings.mContext);
        sinaAccessYanzhenDao.open();
        sinaAccessYanzhenDao.insert(sinaAccessInfo);
        sinaAccessYanzhenDao.close();
        listener.settings.updateSummaries();
    }  
}
