/*
 * Handles login-flow messages for LoginActivity on the handler's thread. Code 1 parses a JSON user
 * profile from msg.obj into the activity's uid, name and gender, shows the login dialog and starts
 * LoginTask2. Codes 4 and 5 reopen the dialog, and 17 and 2 report success, with 2 also writing
 * login and session data to two preference files. Codes 18 and 3 show failure toasts, and any
 * other code is ignored.
 */
package com.privaria.zuimei.zuimei;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.Toast;

import com.privaria.zuimei.ApiConstants;
import com.privaria.zuimei.R;

import org.json.JSONException;
import org.json.JSONObject;

final class LoginHandler extends Handler {
    final LoginActivity activity;

    LoginHandler(LoginActivity activity){
        this.activity = activity;
    }

    @Override
    public final void handleMessage(Message msg){
        switch (msg.what){
            case 1: //获取用户信息成功
                String response = (String) msg.obj;
                Log.e("LoginActivity","response:"+response.toString());
                try {
                    JSONObject json = new JSONObject(response);
                    // getLong throws JSONException when id is missing or not numeric. In that case
                    // the rest of the block, including LoginTask2, is skipped and only the stack
                    // trace is printed.
                    activity.uid = "" + json.getLong("id");
                    activity.userName = json.getString("screen_name");
                    Log.e("LoginActivity","user_name"+activity.userName);
                    Log.e("LoginActivity","js:"+json);
                    // A gender value other than "m" or "f" leaves activity.gender unchanged.
                    if ("m".equals(json.getString("gender"))) {
                        activity.gender = "man";
                    } else if ("f".equals(json.getString("gender"))) {
                        activity.gender = "woman";
                    }
                    // The dialog is built lazily on first use and is not shown while the activity
                    // is finishing.
                    if (activity.loginDialog == null) {
                        activity.initLoginDialog();
                    }
                    if (!activity.isFinishing()) {
                        activity.loginDialog.show();
                    }
                    new LoginTask2(this).execute();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            case 4:
            case 5:
                if (activity.loginDialog != null && !activity.loginDialog.isShowing()){
                    activity.loginDialog.show();
                }
                break;
            case 17://登录成功
                Toast.makeText(LoginActivity.context, R.string.bestgirl_toast_login_succes, Toast.LENGTH_SHORT).show();
                activity.onLoginSuccess();
                break;
            case 18://用户名或密码错误描述
                // msg.obj must be a String. "accountOrPwdError" selects the name-or-password
                // message, and any other value, null included, selects the generic failure
                // message.
                if ("accountOrPwdError".equals((String)msg.obj)) {
                    Toast.makeText(LoginActivity.context, R.string.bestgirl_toast_nameOrPwdError, Toast.LENGTH_SHORT).show();
                }else {
                    Toast.makeText(LoginActivity.context, R.string.bestgirl_toast_login_failed, Toast.LENGTH_SHORT).show();
                }
                break;
            case 2://登录成功
                // The "user_login_info" file stores the values currently held in ApiConstants,
                // with weibotype fixed to "qqzone".
                SharedPreferences loginInfo = activity.getSharedPreferences("user_login_info", Context.MODE_PRIVATE);
                SharedPreferences.Editor loginInfoEditor = loginInfo.edit();
                loginInfoEditor.putString(ApiConstants.KEY_LOGIN_USER, ApiConstants.loginUser);
                loginInfoEditor.putString("account", ApiConstants.loginAccount);
                loginInfoEditor.putString("weibotype", "qqzone");
                loginInfoEditor.commit();

                Log.e("LoginActivity","loginsuccess");
                String session_id = msg.getData().getString("msg");
                // The text under "msg" must be at least 7 characters long, and its first 7 are
                // dropped; e.g. "abcdefgXYZ" becomes "XYZ". A shorter string throws
                // StringIndexOutOfBoundsException.
                session_id = session_id.substring(7);
                //将session cookie信息存储统一存储 开放接口
                Log.e("LoginActivity","session_id"+session_id);
                // This marks the app ready and stores the trimmed value as its location.
                // ShareResultHandler2 checks both before granting share coins.
                activity.app.setReady(true);
                activity.app.setLocation(session_id);
                Log.d("LoginActivity","BestGirlApp.sessionId:"+activity.app.getLocation());
                // The session file gets the session value, the login user and the current time in
                // milliseconds. commit() writes synchronously, so the data is saved before
                // onLoginSuccess runs.
                SharedPreferences sessionPrefs = activity.getSharedPreferences(ApiConstants.PREFS_SESSION, Context.MODE_PRIVATE);
                SharedPreferences.Editor sessionEditor = sessionPrefs.edit();
                sessionEditor.putString(ApiConstants.KEY_SESSION_ID, ApiConstants.sessionValue);
                sessionEditor.putString(ApiConstants.KEY_LOGIN_USER, ApiConstants.loginUser);
                sessionEditor.putLong(ApiConstants.KEY_LOGIN_TIME, System.currentTimeMillis());
                sessionEditor.commit();

                activity.onLoginSuccess();
                break;
            case 3://关闭登录进度框并提示错误
                if (activity.loginDialog != null) {
                    Log.e("LoginActivity","loginPregressDialog != null");
                    Log.e("LoginActivity","loginPregressDialog:"+activity.loginDialog);
                    activity.loginDialog.dismiss();
                }
                // The error text comes from the "msg" key of the data bundle, and the dialog is
                // dismissed before the toast appears.
                String error = (String) msg.getData().get("msg");
                Toast.makeText(LoginActivity.context, error, Toast.LENGTH_LONG).show();
                break;
            default:
        }
    }

}
