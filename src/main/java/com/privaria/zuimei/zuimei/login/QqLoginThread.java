/*
 * Background thread that completes a QQ login. It first fetches the openid for the access token in
 * ApiConstants.qqAccessToken and stores it in SharedPreferences and ApiConstants.qqOpenId.
 * saveQqNick then uses that openid to fetch the nickname and gender, and the openid step must run
 * first because that URL reads ApiConstants.qqOpenId. If the nickname or openid is null or empty,
 * the thread sends message 5 and stops. Otherwise it logs in through ApiService, sets
 * LoginActivity.loginSucceeded, and posts message 2 or 3 with the server label.
 */
package com.privaria.zuimei.zuimei.login;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.privaria.zuimei.ApiConstants;
import com.privaria.zuimei.Initializer;
import com.privaria.zuimei.zuimei.BestGirlApp;
import com.privaria.zuimei.zuimei.LoginActivity;
import com.privaria.zuimei.zuimei.ToastHandler;
import com.privaria.zuimei.zuimei.api.ApiException;
import com.privaria.zuimei.zuimei.api.ApiService;
import com.privaria.zuimei.zuimei.api.ConnectionSettings;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * QQ登录线程.
 */
public final class QqLoginThread extends Thread {
    
    /** Handler. */
    private Handler handler = null;
    
    /** 消息处理. */
    private ToastHandler loginHandler = new ToastHandler();
    
    /** 应用上下文. */
    private Context context = null;
    
    /** 用户性别. */
    private String sex = "";
    
    /**
     * The sex passed in is the default, and saveQqNick overwrites it only when QQ reports a
     * recognised gender.
     */
    public QqLoginThread(final Context context, final Handler handler, final String sex) {
        this.handler = handler;
        this.context = context;
        this.sex = sex;
    }
    
    /**
     * The access token is read from SharedPreferences here, whereas run builds its URL from
     * ApiConstants.qqAccessToken. If the request or parsing fails, ApiConstants.qqNickname keeps
     * whatever value it held before.
     */
    private void saveQqNick() {
        Log.d("LoginByQQThread", "saveQQNick");
        SharedPreferences qqLoginSP = context.getSharedPreferences(ApiConstants.qqPrefsName,
                Context.MODE_PRIVATE);
        String accessToken = qqLoginSP.getString(ApiConstants.qqAccessTokenKey, null);
        
        URL url;
        try {
            Initializer.init();
            url = new URL(
                "https://openmobile.qq.com/user/get_simple_userinfo?access_token=" + accessToken
                    + "&oauth_consumer_key=" + ApiConstants.qqAppId + "&openid=" + ApiConstants.qqOpenId);

            HttpURLConnection conn = (HttpURLConnection) url.openConnection();  
            conn.connect();

            BufferedReader reader = new BufferedReader(new InputStreamReader(conn.getInputStream()));
            StringBuffer stringBuffer = new StringBuffer();
            String str = null;
            // 读取JSON至字符串
            while ((str = reader.readLine()) != null) {
                stringBuffer.append(str);
            }
            // 解析整个  response
            Log.d("LoginByQQThread", "saveQQNick res:" + stringBuffer.toString());
            JSONObject obj = new JSONObject(stringBuffer.toString());
            // getString throws JSONException when a key is missing. A missing gender therefore
            // also skips saving the nickname, because both are read before anything is stored.
            String nick = obj.getString("nickname");
            // 男 或 女（中文）
            String gender = obj.getString("gender");
            // QQ returns the gender in Chinese. "男" maps to "man", "女" maps to "woman", and any
            // other value leaves sex unchanged.
            if ("男".equals(gender)) {
                sex = "man";
            } else if ("女".equals(gender)) {
                sex = "woman";
            }
            Log.d("LoginByQQThread", "nickname:" + nick);
            SharedPreferences.Editor editor = qqLoginSP.edit();
            editor.putString(ApiConstants.qqNicknameKey, nick);
            // commit() writes synchronously, which is acceptable on this background thread.
            editor.commit();
            ApiConstants.qqNickname = nick;
        } catch (MalformedURLException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        
    }
    
    /** {@inheritDoc} */
    @Override
    public void run() {
        // The outer try handles only ApiException from the login call. Network and parse errors in
        // the openid and nickname steps are caught inside, so the thread still reaches the check
        // below.
        try {
            try {
                Initializer.init();
                // 获取当前openid
                URL url = new URL("https://graph.z.qq.com/moc2/me?access_token=" 
                                    + ApiConstants.qqAccessToken);
                Log.d("LoginByQQThread", "url:" + url.getProtocol() + "://" + url.getHost() + url.getPath());
                HttpURLConnection conn = (HttpURLConnection) url.openConnection();
                conn.connect();

                BufferedReader reader = new BufferedReader(new InputStreamReader(conn.getInputStream()));
                StringBuffer buffer = new StringBuffer();
                String str = null;
                while ((str = reader.readLine()) != null) {
                    buffer.append(str);
                }
                String strRes = buffer.toString();
                // The openid starts just past "openid" and one separator character. For
                // "...openid=ABC" the cut starts 7 characters after the match and keeps "ABC" and
                // everything after it. A reply without it (an error) counts as a failed fetch.
                int tagIndex = strRes.indexOf("openid");
                if (tagIndex < 0) {
                    throw new IOException("no openid");
                }
                String qqOpenId = strRes.substring(tagIndex 
                        + ("openid".length() + 1));

                // 暂存 openid
                SharedPreferences qqLoginSP = context.getSharedPreferences(ApiConstants.qqPrefsName,
                        Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = qqLoginSP.edit();
                editor.putString(ApiConstants.qqOpenIdKey, qqOpenId);
                editor.commit();
                // The later emptiness check and the nickname URL both read this static field, not
                // the preferences.
                ApiConstants.qqOpenId = qqOpenId;
            } catch (MalformedURLException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
            
            saveQqNick();
            Log.d("LoginByQQThread", "LoginByQQThread.run");
            // Without both a nickname and an openid the login call is skipped, and the handler
            // receives message 5 with no data.
            if ("".equals("qqzone") 
                    || ApiConstants.qqNickname == null 
                    || "".equals(ApiConstants.qqNickname)
                    || ApiConstants.qqOpenId == null 
                    || "".equals(ApiConstants.qqOpenId)) {
                Message.obtain(handler, 5).sendToTarget();  
                return;
            }
            ConnectionSettings flags = ApiService.loginWithWeiboNew("qqzone", 
                    ApiConstants.qqNickname, 
                    ApiConstants.qqOpenId);
            
            // A limit of 0 is the only value that marks the login as succeeded.
            if (flags.getLimit() == 0) {
                LoginActivity.loginSucceeded = true;
            } else {
                LoginActivity.loginSucceeded = false;
            }
                                
            // Counts 0 and 1 send message 2, and -1 sends message 3, each with the label under the
            // "msg" key. Any other count sends nothing to the handler.
            if (flags.getCount() == 0 || flags.getCount() == 1) {
                Message msg = Message.obtain(handler, 2);
                Bundle bundle = new Bundle();
                bundle.putString("msg", flags.getLabel());
                msg.setData(bundle);
                msg.sendToTarget();
            } else if (flags.getCount() == -1) {
                Message msg = Message.obtain(handler, 3);
                Bundle bundle = new Bundle();
                bundle.putString("msg", flags.getLabel());
                msg.setData(bundle);
                msg.sendToTarget();
            }
        } catch (ApiException e) {
            e.printStackTrace();
            BestGirlApp.pendingMessage = Message.obtain(loginHandler, 2);
            BestGirlApp.pendingMessage.sendToTarget();
        }
    }
    
}
