/*
 * Routes login events for the GameLogin screen. Code 1 parses a JSON user response, stores
 * screen_name and starts GameLoginTask under a logging-in dialog. Code 2 sets the afterLogin flags
 * of BestGirlTabActivity and MoreOrMeAcitivity. Code 0 starts QqZoneLoginTask when the network is
 * available, or shows the no-network toast when it is not. Any other code is ignored.
 */
package com.privaria.zuimei.downloadcenter;

import android.app.ProgressDialog;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.Toast;

import com.privaria.zuimei.R;
import com.privaria.zuimei.zuimei.BestGirlTabActivity;
import com.privaria.zuimei.zuimei.MoreOrMeAcitivity;

import org.json.JSONException;
import org.json.JSONObject;

final class GameLoginHandler extends Handler {
    final GameLogin login;

    GameLoginHandler(GameLogin login) {
        this.login = login;
    }

    @Override
    public final void handleMessage(Message msg) {
        switch (msg.what) {
            case 1:
                // msg.obj must be the JSON text. If parsing fails, or screen_name is missing, the
                // exception is only logged and neither the dialog nor the task starts.
                String response = (String) msg.obj;
                Log.e("GameLogin", "response:"
                        + response.toString());
                JSONObject js;
                try {
                    js = new JSONObject(response);
                    login.username = js.getString("screen_name");
                    Log.e("GameLogin", "user_name"
                            + login.username);
                    Log.e("GameLogin", "js:" + js);

                    // The dialog is indeterminate and cancelable. It is stored in
                    // login.progressDialog, the field that the later login steps dismiss.
                    login.progressDialog = ProgressDialog.show(login, "", login.getResources()
                            .getString(R.string.bestgirl_logining), true, true);

                    new GameLoginTask(this).execute();

                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            case 2:
                Log.e("GameLogin", "loginsuccess");

                BestGirlTabActivity.afterLogin = true;
                MoreOrMeAcitivity.afterLogin = true;
                break;
                
            case 0:
                Log.e("GameLogin", "qqzonenickName:" + login.qqZoneNickName);
                login.progressDialog = ProgressDialog.show(login, "", login.getResources().getString(R.string.bestgirl_logining), true, true);

                if (GameLogin.isNetworkAvailable()) {
                    new QqZoneLoginTask(this).execute();
                } else {
                    login.progressDialog.dismiss();
                    // One Toast is reused: an existing one is cancelled and then shown again, and
                    // a new one is created only the first time, so repeated attempts do not stack
                    // toasts.
                    if (login.toast != null) {
                        Log.v("GameLogin", "cancel");
                        login.toast.cancel();
                    } else {
                        Log.v("GameLogin", "creat");
                        login.toast = Toast.makeText(login, login.getResources().getString(R.string.error_cannot_access_net),
                                Toast.LENGTH_SHORT);
                    }
                    login.toast.show();
                }

                break;
                
            default:
                break;
        }
    }
}
