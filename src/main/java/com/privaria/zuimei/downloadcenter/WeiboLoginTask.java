/*
 * Finishes the token sign-in by calling GameLogin.requestLogin with type "txwb" and the account in
 * the background. On the UI thread it dismisses the dialog and reports the outcome. A count of 0
 * saves the account and type and passes the session id to GameLogin.onLoginSuccess, while any
 * other count shows an error toast.
 */
package com.privaria.zuimei.downloadcenter;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.Toast;

import com.privaria.zuimei.R;
import com.privaria.zuimei.zuimei.api.ConnectionSettings;

final class WeiboLoginTask extends AsyncTask {
    private TokenLoginTask loginTask;
    private String account;

    WeiboLoginTask(TokenLoginTask loginTask, String account) {
        this.loginTask = loginTask;
        this.account = account;
    }

    @Override
    protected Object doInBackground(Object[] params) {
        
        return GameLogin.requestLogin("txwb", account);
    }

    @Override
    protected void onPostExecute(Object result) {
        
        ConnectionSettings message = (ConnectionSettings) result;
        // A null result, meaning no reply was parsed, is shown as a server error.
        if (message == null) {
            loginTask.owner.login.progressDialog.dismiss();
            Toast.makeText(loginTask.owner.login, loginTask.owner.login.getResources().getString(R.string.bestgirl_server_error),
                    Toast.LENGTH_SHORT).show();
        } else {
            loginTask.owner.login.progressDialog.dismiss();
            Log.e("GameLogin", "message.isFlag():" + message.getCount());
            // A count of 0 is the only success. On failure, the label "accountOrPwdError" selects
            // the wrong name-or-password toast, and any other label selects the generic failure
            // toast.
            if (message.getCount() == 0) {
                Log.e("GameLogin", "loginsuccess");
                // Drops the label's first seven characters; a 12-character label keeps its last
                // five. A label shorter than 7 characters throws StringIndexOutOfBoundsException.
                String sessionId = message.getLabel().substring(7);

                // 保存登录情况
                SharedPreferences sharedPreferences = loginTask.owner.login.getSharedPreferences(
                        "user_login_info", Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = sharedPreferences.edit();
                // clear removes any earlier saved login before the new values are written, and
                // commit writes them synchronously on the UI thread.
                editor.clear();
                editor.putString("account", account);
                editor.putString("weibotype", "txwb");
                editor.commit();

                GameLogin.onLoginSuccess(loginTask.owner.login, sessionId);
            } else {
                Log.e("GameLogin", "loginfailed");
                if (message.getLabel().equals("accountOrPwdError")) {
                    Toast.makeText(loginTask.owner.login, loginTask.owner.login.getResources().getString(R.string.bestgirl_toast_nameOrPwdError),
                            Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(loginTask.owner.login, loginTask.owner.login.getResources().getString(R.string.bestgirl_toast_login_failed),
                            Toast.LENGTH_SHORT).show();
                }
            }
        }
    }
}
