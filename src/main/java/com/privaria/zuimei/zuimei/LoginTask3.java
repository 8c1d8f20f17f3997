/*
 * Finishes a Tencent login for the register screen and passes control to LoginTask4. In the
 * background it exchanges the request token and secret, together with the given user id, for an
 * access token, and then fetches the user's JSON with that token. On the UI thread it reads
 * data.name and shows a logging-in progress dialog. If the network is available it starts
 * LoginTask4 with that name; if not, it closes the dialog and shows a no-network toast.
 */
package com.privaria.zuimei.zuimei;

import android.app.Dialog;
import android.os.AsyncTask;
import android.util.Log;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.privaria.zuimei.R;
import com.privaria.zuimei.weibo.auth.WeiboApi;

import org.json.JSONException;
import org.json.JSONObject;

final class LoginTask3 extends AsyncTask {
    final RegistReceiver activityHolder;
    /**
     * Holds the raw JSON text from the background step; it stays null until doInBackground sets
     * it.
     */
    private String response;
    /**
     * Passed to requestAccessToken together with the request token and secret.
     */
    private String userId;

    LoginTask3(RegistReceiver registreceiver, String s) {
        response = null;
        activityHolder = registreceiver;
        userId = s;
    }

    @Override
    protected final Object doInBackground(Object params[]) {
        // The access token must be in place before requestJson reads it, so these two calls must
        // stay in this order.
        activityHolder.activity.tencentAuth.requestAccessToken(activityHolder.activity.tencentAuth.getRequestToken(), activityHolder.activity.tencentAuth.getRequestTokenSecret(), userId);
        response = WeiboApi.requestJson(activityHolder.activity.tencentAuth.getAccessToken(), activityHolder.activity.tencentAuth.getAccessTokenSecret());
        return null;
    }

    @Override
    protected final void onPostExecute(Object obj) {
        // If the JSON is bad or has no "data"/"name", the exception is printed and a toast is shown,
        // and no dialog or LoginTask4 follows.
        try {
            // Expects an object with a data object that holds a name string; the name is then used
            // as the login name.
            JSONObject jsonobject = (new JSONObject(response)).getJSONObject("data");
            String name = jsonobject.getString("name");
            Log.e("RegistActivity", (new StringBuilder("userId = ")).append(name).toString());
            Log.e("RegistActivity", (new StringBuilder("data88888 = ")).append(jsonobject).toString());
            activityHolder.activity.progressDialog = new Dialog(activityHolder.activity, R.style.bestgirl_dialog);
            View view = activityHolder.activity.getLayoutInflater().inflate(R.layout.bestgirl_progressdialog, null);
            ((TextView)view.findViewById(R.id.message)).setText(R.string.bestgirl_logining);
            view.setMinimumWidth((int)(0.8D * (double)BestGirlMain.screenWidth));
            activityHolder.activity.progressDialog.setContentView(view);
            activityHolder.activity.progressDialog.setCancelable(true);
            activityHolder.activity.progressDialog.show();
            // The network check runs after the dialog is shown, so when there is no network the
            // dialog is closed again at once.
            if (CommonUtils.isNetworkAvailable(activityHolder.activity)) {
                (new LoginTask4(this, name)).execute(new String[0]);
            } else {
                activityHolder.activity.progressDialog.dismiss();
                // One toast is kept on the activity and created only the first time; after that
                // the existing toast is cancelled and shown again.
                if (activityHolder.activity.toast != null) {
                    Log.v("RegistActivity", "cancel");
                    activityHolder.activity.toast.cancel();
                } else {
                    Log.v("RegistActivity", "creat");
                    activityHolder.activity.toast = Toast.makeText(activityHolder.activity, activityHolder.activity.getResources().getString(R.string.error_cannot_access_net), Toast.LENGTH_SHORT);
                }
                activityHolder.activity.toast.show();
            }
        }
        catch (JSONException jsonexception) {
            jsonexception.printStackTrace();
            Toast.makeText(activityHolder.activity, activityHolder.activity.getResources().getString(R.string.error_cannot_access_net), Toast.LENGTH_SHORT).show();
        }
        // Runs after both the success path and the JSON-error path.
        Log.e("RegistActivity", response);
    }
}
