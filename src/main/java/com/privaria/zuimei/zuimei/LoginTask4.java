/*
 * Logs in with the phone string under the "txwb" type on a background thread and handles the reply
 * on the UI thread. A null reply means the call threw, and it shows a server error. Count 0 is
 * success: it stores the session, saves the account in preferences, sets result code 1 and closes
 * the activity. Any other count shows a name-or-password toast or a generic failure toast.
 */
package com.privaria.zuimei.zuimei;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.Toast;

import com.privaria.zuimei.R;
import com.privaria.zuimei.zuimei.api.ApiException;
import com.privaria.zuimei.zuimei.api.ApiService;
import com.privaria.zuimei.zuimei.api.ConnectionSettings;

final class LoginTask4 extends AsyncTask<String, String, ConnectionSettings> {
	
	private LoginTask3 page;
	private String phone;

	LoginTask4(LoginTask3 page, String phone) {
		this.page = page;
		this.phone = phone;
	}

	private ConnectionSettings login() {
		ConnectionSettings message = null;
		Log.e("RegistActivity", "doInBackground");
		try {
			message = ApiService.loginWithWeibo("txwb", phone);
		} catch (ApiException e) {
			e.printStackTrace();
		}
		return message;
	}
	
	@Override
	protected final ConnectionSettings doInBackground(String... params) {
		return login();
	}

	@Override
	protected final void onPostExecute(ConnectionSettings message) {
		if (message == null) {
			page.activityHolder.activity.progressDialog.dismiss();
			Toast.makeText(page.activityHolder.activity, page.activityHolder.activity.getResources().getString(R.string.bestgirl_server_error), Toast.LENGTH_SHORT).show();
		} else {
			page.activityHolder.activity.progressDialog.dismiss();
			Log.e("RegistActivity", "message.isFlag():" + message.getCount());
			Log.e("RegistActivity", message.getLabel());
			if (message.getCount() == 0) {
				Log.e("RegistActivity", "loginsuccess");
				// The first 7 characters of the label are dropped and the rest is the session id;
				// a label shorter than 7 throws.
				String sessionId = message.getLabel().substring(7);
				Log.e("RegistActivity", "session_id" + sessionId);
				// The app is marked ready and given the session before the activity finishes, so
				// later screens see the login.
				RegistActivity.app.setReady(true);
				RegistActivity.app.setLocation(sessionId);

				SharedPreferences sharedPreferences = page.activityHolder.activity.getSharedPreferences("user_login_info", Context.MODE_PRIVATE);
				SharedPreferences.Editor editor = sharedPreferences.edit();
				// clear() drops earlier login data, so only this account and type are kept.
				editor.clear();
				editor.putString("account", phone);
				editor.putString("weibotype", "txwb");
				editor.commit();

				Toast.makeText(page.activityHolder.activity, page.activityHolder.activity.getResources().getString(R.string.bestgirl_toast_login_succes), Toast.LENGTH_SHORT).show();
				// Result code 1 is set before finish so the calling screen receives it as the
				// success result.
				page.activityHolder.setResultCode(1);
				page.activityHolder.activity.finish();
			} else {
				Log.e("RegistActivity", "loginfailed");
				if (message.getLabel().equals("accountOrPwdError")) {
					Toast.makeText(page.activityHolder.activity, page.activityHolder.activity.getResources().getString(R.string.bestgirl_toast_nameOrPwdError), Toast.LENGTH_SHORT).show();
				} else {
					Toast.makeText(page.activityHolder.activity, page.activityHolder.activity.getResources().getString(R.string.bestgirl_toast_login_failed), Toast.LENGTH_SHORT).show();
				}
			}
		}
	}
	
}
