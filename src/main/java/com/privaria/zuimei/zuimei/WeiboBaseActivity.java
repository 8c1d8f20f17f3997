package com.privaria.zuimei.zuimei;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.privaria.zuimei.BitmapStore;
import com.privaria.zuimei.R;
import com.privaria.zuimei.ShareToQQzone;
import com.privaria.zuimei.weibo.auth.TencentAccountCleaner;
import com.privaria.zuimei.weibo.auth.UserInfo;
import com.privaria.zuimei.weibo.auth.WeiboApi;
import com.privaria.zuimei.weibo.auth.WeiboApiHolder;
import com.privaria.zuimei.weibo.renren.AccessData;
import com.privaria.zuimei.weibo.renren.RenrenAccountCleaner;
import com.privaria.zuimei.weibo.renren.RenrenHttp;
import com.privaria.zuimei.weibo.renren.RenrenUser;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * Base of the screens that share a picture with a text to the weibo networks. A subclass sets
 * imagePath (the picture's local path), shareMessage and shareUrl, then calls one of the shareTo
 * methods, which opens that network's share screen with them ("thisLarge", "thisMessage").
 *
 * Tencent weibo needs a bound account first: without one, the request token is fetched on a
 * thread (WeiboTokenRunnable) and polled once a second, ten times at most (WeiboAuthPollRunnable),
 * before the sign-in page opens; the receiver hears the sign-in's verifier (WeiboLoginTask2 binds
 * the account into userStore, then opens the share screen) and the Renren sign-in's token. Message
 * 2 of the handler shows the progress dialog, 3 hides it, 5 says the server could not be reached.
 */
public class WeiboBaseActivity extends Activity {
    static Context appContext;
    protected String imagePath;
    protected String shareMessage;
    protected String shareUrl;
    boolean resumed;
    WeiboApi weiboApi;
    String requestToken;
    String authUrl;
    int countdown;
    Runnable countdownTask;
    TencentAccountCleaner userStore;
    private ProgressDialog progressDialog;
    private WeiboAuthReceiver authReceiver;

    final Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 2) {
                progressDialog.show();
            } else if (msg.what == 3) {
                progressDialog.dismiss();
            } else if (msg.what == 5) {
                Toast.makeText(appContext, R.string.acess_server_error, Toast.LENGTH_LONG).show();
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        appContext = getApplicationContext();
        userStore = new TencentAccountCleaner(this);
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage(getString(R.string.sharing));
        authReceiver = new WeiboAuthReceiver(this);
        registerReceiver(authReceiver, new IntentFilter("com.weibo.techface.getTencent_verifier"));
        registerReceiver(authReceiver, new IntentFilter("com.weibo.techface.getRenren_access_token"));
    }

    @Override
    protected void onResume() {
        super.onResume();
        resumed = true;
    }

    @Override
    protected void onPause() {
        super.onPause();
        resumed = false;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(authReceiver);
        userStore.close();
    }

    /** Opens a sign-in page, its address in the extra "url". */
    static void startActivityFor(Activity activity, String url, Class<?> cls) {
        Intent intent = new Intent(activity, cls);
        intent.putExtra("url", url);
        activity.startActivity(intent);
    }

    private void share(String screen) {
        Intent intent = new Intent();
        intent.setClassName(this, screen);
        intent.putExtra("thisLarge", imagePath);
        intent.putExtra("thisMessage", shareMessage);
        startActivity(intent);
    }

    protected void shareToSina() {
        share("com.privaria.zuimei.zuimei.ShareToXinlangWeibo");
    }

    /** Shares at once with the Tencent account bound last; signs in first without one. */
    protected void shareToTencent() {
        List<UserInfo> accounts = userStore.getAccounts(false);
        if (!accounts.isEmpty()) {
            UserInfo user = accounts.get(accounts.size() - 1);
            Intent intent = new Intent(this, ShareToTencentWeibo.class);
            intent.putExtra("thisLarge", imagePath);
            intent.putExtra("thisMessage", shareMessage);
            intent.putExtra("accessToken", user.getTokenSecret());
            intent.putExtra("accessSecret", user.getUserName());
            startActivity(intent);
        } else {
            weiboApi = WeiboApiHolder.getInstance();
            countdown = 10;
            countdownTask = new WeiboAuthPollRunnable(this);
            new Thread(new WeiboTokenRunnable(this)).start();
            handler.postDelayed(countdownTask, 1000L);
        }
    }

    /** Shares at once with a bound Renren account; signs in first without one (the receiver then binds it). */
    protected void shareToRenren() {
        if (!new RenrenAccountCleaner(this).getAccounts().isEmpty()) {
            share("com.privaria.zuimei.ShareToRenren");
        } else {
            startActivityFor(this, "https://graph.renren.com/oauth/authorize?client_id="
                    + "YOUR_RENREN_API_KEY&redirect_uri=http://graph.renren.com/oauth/login_success.html"
                    + "&response_type=token&scope=photo_upload", RenrenWebViewActivity.class);
        }
    }

    protected void shareToBaidu() {
        share("com.privaria.zuimei.zuimei.ShareToBaidu");
    }

    protected void shareToQzone() {
        Intent intent = new Intent(this, ShareToQQzone.class);
        intent.putExtra("thisLarge", imagePath);
        intent.putExtra("thisMessage", shareMessage);
        startActivity(intent);
    }

    protected void shareToHuaban() {
        share("com.privaria.zuimei.zuimei.ShareToHuaban");
    }

    /**
     * After the Renren sign-in, on a worker thread: reads the profile of the user whose token the
     * sign-in page handed over, and binds that account.
     */
    final void getIntoShareToRenren() {
        List<String> paraList = new ArrayList<String>();
        paraList.add("method=users.getInfo");
        paraList.add("v=1.0");
        paraList.add("access_token=" + AccessData.accessToken);
        paraList.add("format=JSON");
        Map<String, String> map = new TreeMap<String, String>();
        map.put("sig", BitmapStore.computeSignature(paraList, "YOUR_RENREN_SECRET_KEY"));
        map.put("method", "users.getInfo");
        map.put("v", "1.0");
        map.put("access_token", AccessData.accessToken);
        map.put("format", "JSON");
        try {
            JSONObject jo = new JSONArray(RenrenHttp.request("http://api.renren.com/restserver.do", map)).getJSONObject(0);
            RenrenUser user = new RenrenUser();
            user.setUid(jo.getString("uid"));
            user.setName(jo.getString("name"));
            user.setTinyUrl(jo.getString("tinyurl"));
            user.setHeadUrl(jo.getString("headurl"));
            new RenrenAccountCleaner(this).addAccount(user);
        } catch (JSONException e) {
            e.printStackTrace();
            handler.sendEmptyMessage(5);
        }
    }
}
