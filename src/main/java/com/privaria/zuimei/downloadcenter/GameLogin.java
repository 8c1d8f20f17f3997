package com.privaria.zuimei.downloadcenter;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import com.privaria.zuimei.IpAddressUtil;
import com.privaria.zuimei.R;
import com.privaria.zuimei.weibo.auth.WeiboApi;
import com.privaria.zuimei.weibo.auth.WeiboApiHolder;
import com.privaria.zuimei.zuimei.api.ApiException;
import com.privaria.zuimei.zuimei.api.ApiService;
import com.privaria.zuimei.zuimei.api.ConnectionSettings;

/**
 * Login screen of the game centre. The player logs in with a weibo account; the social server
 * answers with the session that ActivityDetail and GameUserEdit then use. On success the screen
 * returns result 1, and opens GameUserEdit when it was started from the personal centre menu
 * ("personcenter" 1). The Tencent weibo button fetches a request token and opens the sign-in
 * page; the page's verifier comes back as a broadcast, which logs in (TokenLoginTask).
 */
public class GameLogin extends Activity {
    /** The session of the logged-in player on the social server, null before login. */
    static String sessionId;
    /** The mobile number last saved in GameUserEdit, null until one is saved. */
    static String phoneNumber;

    String username;
    String qqAccount;
    String qqZoneNickName;
    ProgressDialog progressDialog;
    Toast toast;
    WeiboApi weiboApi;
    private TencentVerifierReceiver verifierReceiver;

    /** A null local IP address is taken as no network, as everywhere in the game centre. */
    static boolean isNetworkAvailable() {
        return IpAddressUtil.getLocalIpAddress() != null;
    }

    /**
     * Logs account in with the social server; type names the weibo ("" Sina, "qqzone", "txwb").
     * Returns null when the server cannot be asked.
     */
    static ConnectionSettings requestLogin(String type, String account) {
        try {
            return ApiService.loginLauncherWeibo(type, account);
        } catch (ApiException e) {
            e.printStackTrace();
            return null;
        }
    }

    static void onLoginSuccess(GameLogin login, String session) {
        sessionId = session;
        login.setResult(1);
        if (login.getIntent().getIntExtra("personcenter", 0) == 1) {
            login.startActivity(new Intent(login, GameUserEdit.class));
        }
        login.finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.game_login);
        verifierReceiver = new TencentVerifierReceiver(this);
        registerReceiver(verifierReceiver, new IntentFilter("com.weibo.techface.getTencent_verifier"));
        registerReceiver(verifierReceiver, new IntentFilter("com.weibo.techface.getRenren_access_token"));
        findViewById(R.id.tencent_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                weiboApi = WeiboApiHolder.getInstance();
                new TencentAuthorizeTask(GameLogin.this).execute();
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(verifierReceiver);
    }
}
