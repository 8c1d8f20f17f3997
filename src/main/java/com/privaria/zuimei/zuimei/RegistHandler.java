/*
 * Main-thread handler that drives RegistActivity's login steps by message code. Code 0 shows a
 * progress dialog with the logining text and, if the network is available, starts a
 * QqzoneLoginTask; otherwise it closes the dialog and shows a no-network toast. Code 1 reads a
 * JSON string from msg.obj, stores its screen_name as userName, shows the same dialog and starts
 * an XlwbLoginTask. Each task receives this handler, and each run replaces activity.progressDialog
 * with a new Dialog.
 */
package com.privaria.zuimei.zuimei;

import android.app.Dialog;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.privaria.zuimei.R;

import org.json.JSONException;
import org.json.JSONObject;

final class RegistHandler extends Handler {

    final RegistActivity activity;
    
    RegistHandler(RegistActivity activity) {
        this.activity = activity;
    }
    @Override
    public final void handleMessage(Message msg) {

        switch (msg.what) {

            case 0:
                Log.e("RegistActivity", "qqzonenickName:" + activity.qqzoneNickName);
                activity.progressDialog = new Dialog(activity, R.style.bestgirl_dialog);
                LayoutInflater inflater = activity.getLayoutInflater();
                View view = inflater.inflate(R.layout.bestgirl_progressdialog, null);
                TextView textView = (TextView) view.findViewById(R.id.message);
                textView.setText(R.string.bestgirl_logining);
                // The dialog view is at least 80% of BestGirlMain.screenWidth wide, for example
                // 576 px on a 720 px screen.
                view.setMinimumWidth((int) (BestGirlMain.screenWidth * 0.8));
                activity.progressDialog.setContentView(view);
                // The user can cancel the dialog, which dismisses it without stopping the task
                // started below.
                activity.progressDialog.setCancelable(true);
                activity.progressDialog.show();
                if (CommonUtils.isNetworkAvailable(activity)) {
                    QqzoneLoginTask qqzone_login_task2 = new QqzoneLoginTask(this);
                    qqzone_login_task2.execute(new Void[0]);
                } else {
                    activity.progressDialog.dismiss();
                    // A Toast is created only the first time; on later passes the kept toast is
                    // cancelled and the same object is shown again by the call below.
                    if (activity.toast != null) {
                        Log.v("RegistActivity", "cancel");
                        activity.toast.cancel();
                    } else {
                        Log.v("RegistActivity", "creat");
                        activity.toast = Toast.makeText(activity, activity.getResources()
                                .getString(R.string.error_cannot_access_net), Toast.LENGTH_SHORT);
                    }
                    
                    activity.toast.show();
                }
                break;
            case 1:

                // msg.obj must be a String; a JSONException, such as one from a missing
                // screen_name, is printed, and then no dialog or task starts.
                String response = (String) msg.obj;
                Log.e("RegistActivity", "response:" + response.toString());
                try {
                    JSONObject json = new JSONObject(response);
                    activity.userName = json.getString("screen_name");
                    Log.e("RegistActivity", "user_name" + activity.userName);
                    Log.e("RegistActivity", "js:" + json);

                    // This dialog setup repeats the code-0 block, so any change to the dialog's
                    // look must be made in both places.
                    activity.progressDialog = new Dialog(activity, R.style.bestgirl_dialog);
                    LayoutInflater dialogInflater = activity.getLayoutInflater();
                    View dialogView = dialogInflater.inflate(R.layout.bestgirl_progressdialog, null);
                    TextView messageView = (TextView) dialogView.findViewById(R.id.message);
                    messageView.setText(R.string.bestgirl_logining);
                    dialogView.setMinimumWidth((int) (BestGirlMain.screenWidth * 0.8));
                    activity.progressDialog.setContentView(dialogView);
                    activity.progressDialog.setCancelable(true);
                    activity.progressDialog.show();

                 // The task starts only after userName has been stored on the activity.
                 new XlwbLoginTask(this).execute(new Void[0]);
                } catch (JSONException e) {

                    e.printStackTrace();
                }
                break;

        }

    }
    
}
