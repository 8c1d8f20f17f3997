/*
 * Background task used by the share screen's Sina auth listener. It requests the user's profile
 * from the Sina users/show endpoint with the current access token and uid, and passes the listener
 * to receive the reply. When the background step returns, onPostExecute saves a Sina access record
 * with the uid, the token and the share screen's user name, then starts the share to Sina Weibo.
 * The stored name is whatever the share screen holds at that moment.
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

final class SinaShareImageTask extends AsyncTask {
    private ShareImage.SinaAuthListener listener;
    private SinaOAuth oauth;
    private String uid;
    private String accessToken;
    
    SinaShareImageTask(ShareImage.SinaAuthListener listener, SinaOAuth oauth, String uid, String accessToken) {
        this.listener = listener;
        this.oauth = oauth;
        this.uid = uid;
        this.accessToken = accessToken;
    }
    
    @Override  
    protected Object doInBackground(Object[] objects) {
        // This local token, taken from the shared OAuth object, hides the field of the same name.
        // The value saved in onPostExecute is the token string passed to the constructor.
        final SinaAccessToken accessToken = oauth.getAccessToken();
        OAuthParams params = new OAuthParams();
        Log.d("ShareImage", "token present:" + (accessToken != null));
        Log.d("ShareImage", "requesting user profile");
        params.add("access_token", accessToken.getToken());
        params.add("uid", uid);
        String url = SinaOAuth.serverUrl + "users/show.json";
        String method = "GET";
        
        OAuthDialog authDialog = new OAuthDialog(oauth);
        // The listener receives the profile response from this request.
        authDialog.request(listener.shareImage.getApplicationContext(), url, params, method, listener);
        return null;
    }
    
    @Override
    protected void onPostExecute(Object result) {
        AccessInfo sinaAccessInfo = new AccessInfo();
        sinaAccessInfo.setUserId(uid);
        sinaAccessInfo.setAccessToken(accessToken);
        sinaAccessInfo.setAccessSecret("YOUR_SINA_APP_SECRET");
        sinaAccessInfo.setNickName(listener.shareImage.sinaUserName);
        AccessInfoDao sinaAccessYanzhenDao = new AccessInfoDao(listener.shareImage.appContext);
        sinaAccessYanzhenDao.open();
        sinaAccessYanzhenDao.insert(sinaAccessInfo);
        sinaAccessYanzhenDao.close();
        listener.shareImage.shareToXinlangWeibo();
    }  
}
