/*
 * Requests a password-reset email for the address typed in the activity's emailEdit. onPreExecute
 * reads the text, doInBackground passes it to ApiService.forgetPassword, and onPostExecute
 * dismisses the activity's progress dialog and shows a toast chosen by the reply's label. A null
 * reply, caused by either ApiException or ApiError, shows the server-error toast instead.
 */
package com.privaria.zuimei.zuimei;

import android.os.AsyncTask;
import android.util.Log;
import android.widget.Toast;

import com.privaria.zuimei.R;
import com.privaria.zuimei.zuimei.api.ApiError;
import com.privaria.zuimei.zuimei.api.ApiException;
import com.privaria.zuimei.zuimei.api.ApiService;
import com.privaria.zuimei.zuimei.api.ConnectionSettings;

final class ForgetPwdTask extends AsyncTask {
    ForgetPwdTask(ForgetPwdActivity forgetPwdActivity) {
        this.activity = forgetPwdActivity;
    }

    /**
     * Sends the email read on the UI thread from the background thread. An ApiException yields null.
     */
    private ConnectionSettings fetchStatus() {
        Log.e("ForgetPwdActivity", "doInBackground");
        ConnectionSettings settings = null;
        try {
            settings = ApiService
                    .forgetPassword(email);
        } catch (ApiException e) {
            e.printStackTrace();
        } catch (ApiError e) {
            e.printStackTrace();
        }
        return settings;
    }

    protected final void onPreExecute() {
        // This runs on the UI thread before doInBackground, so email is already set when
        // fetchStatus sends it.
        email = activity.emailEdit.getText().toString();
    }

    protected final Object doInBackground(Object[] objects) {
        return fetchStatus();
    }

    protected final void onPostExecute(Object result) {
        ConnectionSettings settings = (ConnectionSettings) result;
        // A null reply means the request threw. Returning early skips the label checks.
        if (settings == null) {
            activity.progressDialog.dismiss();
            Toast.makeText(
                    activity,
                    activity.getResources().getString(
                            R.string.bestgirl_server_error), Toast.LENGTH_SHORT)
                    .show();
            return;
        }
        Log.e("ForgetPwdActivity", "" + settings.getCount());
        Log.e("ForgetPwdActivity", settings.getLabel());
        activity.progressDialog.dismiss();
        // The three labels are checked independently. A label that matches none of them dismisses
        // the dialog and shows no toast.
        if (settings.getLabel().equals("emailnotexist")) {
            Toast.makeText(
                    activity,
                    activity.getResources().getString(
                            R.string.bestgirl_toast_emailnotexist),
                    Toast.LENGTH_SHORT).show();
        }
        if (settings.getLabel().equals("emailsendok")) {
            Toast.makeText(
                    activity,
                    activity.getResources().getString(
                            R.string.bestgirl_toast_emailsendok),
                    Toast.LENGTH_SHORT).show();
            // Only a sent email closes the screen. The not-found and send-error cases leave it
            // open.
            activity.finish();
        }
        if (settings.getLabel().equals("emailsenderror")) {
            Toast.makeText(
                    activity,
                    activity.getResources().getString(
                            R.string.bestgirl_toast_emailsenderror),
                    Toast.LENGTH_SHORT).show();
        }

    }

    private ForgetPwdActivity activity;
    private String email;
}
