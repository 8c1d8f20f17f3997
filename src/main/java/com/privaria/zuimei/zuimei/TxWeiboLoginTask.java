/*
 * Logs in with a Tencent Weibo account and the login activity's openId. doInBackground sends the
 * login request and then syncs prices. onPostExecute dismisses the progress dialog. On a count of
 * 0 or 1, it marks the app ready, stores the session id cut from the label as the location, saves
 * the login details in the user_login_info preferences and calls LoginActivity.onLoginSuccess. Any
 * other count shows a toast chosen by the label, and a null result shows the server-error toast.
 */
package com.privaria.zuimei.zuimei;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Message;
import android.util.Log;
import android.widget.Toast;

import com.privaria.zuimei.R;
import com.privaria.zuimei.zuimei.api.ApiException;
import com.privaria.zuimei.zuimei.api.ApiService;
import com.privaria.zuimei.zuimei.api.ConnectionSettings;
import com.privaria.zuimei.zuimei.pay.PayPriceSyncer;

final class TxWeiboLoginTask extends AsyncTask {

    TxWeiboLoginTask(TxWeiboLoginCallback callback, String account) {
        this.owner = callback;
        this.account = account;
    }

    /**
     * Returns null on ApiException after sending message 2 to the activity handler, which also
     * stays in BestGirlApp.pendingMessage. The price sync runs only after loginWithWeiboNew succeeds.
     */
    private ConnectionSettings loginRequest() {
        Log.e("LoginActivity", "doInBackground");
        ConnectionSettings settings = null;
        try {
            settings = ApiService.loginWithWeiboNew("txwb", account, owner.loginHolder.activity.openId);
            // The price sync runs on this background thread with LoginActivity.appContext, after
            // the login reply has been received.
            PayPriceSyncer.syncPrice(LoginActivity.appContext);
        } catch (ApiException apiexception) {
            apiexception.printStackTrace();
            // Code 2 reaches the activity handler while this method returns null. Both the
            // handler's reaction and the server-error toast in onPostExecute therefore follow.
            Message message = Message.obtain(owner.loginHolder.activity.handler, 2);
            BestGirlApp.pendingMessage = message;
            message.sendToTarget();
        }
        return settings;
    }

    protected final Object doInBackground(Object params[]) {
        return loginRequest();
    }

    protected final void onPostExecute(Object result) {
        ConnectionSettings message = (ConnectionSettings) result;
        if (message == null) {
            owner.loginHolder.activity.progressDialog.dismiss();
            Toast.makeText(owner.loginHolder.activity, owner.loginHolder.activity.getResources()
                    .getString(R.string.bestgirl_server_error),
                    Toast.LENGTH_SHORT)
            .show();
            return;
        }
        owner.loginHolder.activity.progressDialog.dismiss();
        Log.e("LoginActivity", "message.isFlag():" + message.getCount());
        Log.e("LoginActivity", message.getLabel());
        // A count of 0 or 1 is success, with 1 setting BestGirlApp.initialized and 0 clearing it.
        // Any other count is a failure.
        if (message.getCount() == 0 || message.getCount() == 1) {
            if (message.getCount() == 1) {
                BestGirlApp.initialized = true;
            } else {
                BestGirlApp.initialized = false;
            }
            Log.e("LoginActivity", "loginsuccess");
            // The first seven characters of the label are dropped, so a label of "abcdefghij"
            // gives "hij". A label shorter than 7 characters throws here.
            String sessionId = message.getLabel().substring(7);
            owner.loginHolder.activity.app.setReady(true);
            owner.loginHolder.activity.app.setLocation(sessionId);
            SharedPreferences.Editor editor = owner.loginHolder.activity
                    .getSharedPreferences("user_login_info", Context.MODE_PRIVATE).edit();
            // Clearing first removes earlier keys, so only account, weibotype "txwb" and open_id
            // remain. commit writes them before the method continues.
            editor.clear();
            editor.putString("account", account);
            editor.putString("weibotype", "txwb");
            editor.putString("open_id", owner.loginHolder.activity.openId);
            editor.commit();
            Toast.makeText(owner.loginHolder.activity, owner.loginHolder.activity
                    .getResources().getString(R.string.bestgirl_toast_login_succes),
                    Toast.LENGTH_SHORT)
            .show();
            // A limit of 0 marks this as the account's first login, and any other limit clears
            // that flag.
            if (message.getLimit() == 0) {
                LoginActivity.firstLogin = true;
            } else {
                LoginActivity.firstLogin = false;
            }
            LoginActivity.onLoginSuccess(owner.loginHolder.activity);
        } else {
            Log.e("LoginActivity", "loginfailed");
            // The "accountOrPwdError" label gets its own toast. Every other failing label shows
            // the generic login-failed toast.
            if (message.getLabel().equals("accountOrPwdError")) {
                Toast.makeText(owner.loginHolder.activity, owner.loginHolder.activity.getResources().getString(R.string.bestgirl_toast_nameOrPwdError),
                        Toast.LENGTH_SHORT)
                .show();
            } else {
                Toast.makeText(owner.loginHolder.activity, owner.loginHolder.activity.getResources().getString(R.string.bestgirl_toast_login_failed),
                        Toast.LENGTH_SHORT)
                .show();
                return;
            }
        }
    }

    private TxWeiboLoginCallback owner;
    private String account;
}
