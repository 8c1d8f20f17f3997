/*
 * Receives sign-in broadcasts for the settings screen and acts on the action string. A Tencent
 * verifier starts a user-info load, and a Renren token broadcast starts a settings load. A Sina
 * response is parsed for the screen name and uid, then saved together with the current Sina OAuth
 * token as the stored access record. After that, the Sina web login screen is closed and the
 * settings summaries are refreshed. The three checks are separate ifs, so an intent that matches
 * none of them has no effect.
 */
package com.privaria.zuimei;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.privaria.zuimei.weibo.auth.WeiboApiHolder;
import com.privaria.zuimei.weibo.sina.AccessInfo;
import com.privaria.zuimei.weibo.sina.AccessInfoDao;
import com.privaria.zuimei.weibo.sina.oauth2.SinaOAuth;

import org.json.JSONException;
import org.json.JSONObject;

final class SettingsReceiver extends BroadcastReceiver {

    final Settings settings;

    SettingsReceiver(Settings pSettings) {
        settings = pSettings;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        Log.d("Settings", "broadcastReceived");
        if (intent.getAction().equals("com.weibo.techface.getTencent_verifier")) {
            settings.tengxunAccess = WeiboApiHolder.getInstance();
            // A null verifier skips the load, but the value is still logged below.
            String tencent_access_verify = intent.getExtras().getString("veryfier");
            if (tencent_access_verify != null) {
                (new UserInfoLoadTask(this, tencent_access_verify)).execute(new Void[0]);
            }
            Log.e("Settings", String.valueOf(tencent_access_verify));
        }
        if (intent.getAction().equals("com.weibo.techface.getRenren_access_token")) {
            (new SettingsLoadTask(this)).execute(new Void[0]);
        }
        if (intent.getAction().equals("com.weibo.techface.getSina_Response")) {
            String response = intent.getExtras().getString("response");
            String uid = null;
            SinaOAuth sinaOauth = SinaOAuth.getInstance();
            // If parsing fails, the stored record is left as it is and nothing is written.
            try {
                JSONObject jsonObject = new JSONObject(response);
                settings.sinaScreenName = jsonObject.getString("screen_name");
                uid = jsonObject.getString("uid");
                Log.d("Settings", "user_name" + settings.sinaScreenName);
                settings.sinaNick = settings.sinaScreenName;
            } catch (JSONException e) {
                Log.e("Settings", "sina response could not be read", e);
                return;
            }
            
            // When the settings screen already holds Sina access info, all stored records are
            // deleted first, so the insert below replaces them.
            if (settings.sinaAccessInfo != null) {
                AccessInfoDao sinaAccessYanzhenDao = new AccessInfoDao(settings.mContext);
                sinaAccessYanzhenDao.open();
                sinaAccessYanzhenDao.deleteAll();
                sinaAccessYanzhenDao.close();
            }
            // The token and secret come from the shared SinaOAuth instance, while the uid and name
            // come from the response parsed above.
            AccessInfo sinaAccessInfo = new AccessInfo();
            sinaAccessInfo.setUserId(uid);
            sinaAccessInfo.setAccessToken(sinaOauth.getAccessToken().getToken());
            sinaAccessInfo.setAccessSecret(sinaOauth.getAccessToken().getSecret());
            sinaAccessInfo.setNickName(settings.sinaScreenName);
            AccessInfoDao sinaAccessYanzhenDao = new AccessInfoDao(settings.mContext);
            sinaAccessYanzhenDao.open();
            sinaAccessYanzhenDao.insert(sinaAccessInfo);
            sinaAccessYanzhenDao.close();
            
            // Closes the Sina web login screen through its static instance, then tells the
            // settings screen to update its summaries with the new name.
            XinlangWebViewActivity.instance.finish();
            settings.updateSummaries();
        }
    }

}
