/*
 * Logs in with the stored Weibo name and open id on a background thread, then handles the
 * ConnectionSettings reply on the UI thread. A null result shows a server error. A count of 0 or 1
 * means success: it stores the session and saves the login to preferences before going to the main
 * screen. Any other count shows a failure toast.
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

final class LoginTask2 extends AsyncTask {
	
	private LoginHandler owner;

	LoginTask2(LoginHandler activity) {
		this.owner = activity;
	}
	
	/**
	 * Returns null when credentials are missing or the API call throws. Otherwise it returns the
	 * server reply.
	 */
	private ConnectionSettings login() {
		Log.e("LoginActivity", "doInBackground");
		ConnectionSettings message = null;
		try {
			Log.e("LoginActivity", "WeiboType.SinaWeibo:" + "xlwb"
					+ "#user_name:" + owner.activity.userName + "#openId:" + owner.activity.openId);
			// If userName or openId is null or empty, message 5 goes to authHandler and no request
			// is made.
			if("xlwb".equals("")||owner.activity.userName==null||"".equals(owner.activity.userName)||owner.activity.openId==null||"".equals(owner.activity.openId)) {
				Message.obtain(owner.activity.authHandler, 5).sendToTarget();
			} else {
				message = ApiService.loginWithWeiboNew(
						"xlwb", owner.activity.userName, owner.activity.openId);
				// Price sync runs only after loginWithWeiboNew returns without throwing.
				PayPriceSyncer.syncPrice(LoginActivity.payContext);
			}
		} catch (ApiException e) {
			e.printStackTrace();
			// The error message is kept in BestGirlApp.pendingMessage as well as sent. Because the
			// result stays null, onPostExecute also shows the server error toast.
			BestGirlApp.pendingMessage = Message.obtain(owner.activity.errorHandler, 2);
			BestGirlApp.pendingMessage.sendToTarget();
		}
		return message;
	}

	@Override
	protected Object doInBackground(Object[] args) {
		return login();
	}

	@Override
	protected void onPostExecute(Object result) {
		ConnectionSettings message = (ConnectionSettings)result;
		// Null covers both missing credentials and an ApiException, and both end with the same
		// toast.
		if (message == null) {
			owner.activity.progressDialog.dismiss();
			Toast.makeText(owner.activity, owner.activity.getResources().getString(R.string.bestgirl_server_error),
					Toast.LENGTH_SHORT).show();
		} else {
			owner.activity.progressDialog.dismiss();
			Log.e("LoginActivity", "message.isFlag():" + message.getCount());
			Log.e("LoginActivity", message.getLabel());
			// Only counts 0 and 1 are success, and count 1 alone marks BestGirlApp as initialized.
			if (message.getCount() == 0 || message.getCount() == 1) {
				if (message.getCount() == 1) {
					BestGirlApp.initialized = true;
				} else {
					BestGirlApp.initialized = false;
				}
				Log.e("LoginActivity", "loginsuccess");
				// The label must begin with "Cookie:", and the session id is whatever follows that
				// prefix. For example, "Cookie:abc" gives "abc". A label shorter than the prefix
				// would throw.
				String session_id = message.getLabel().substring("Cookie:".length());
				Log.e("LoginActivity", "session_id received");
				owner.activity.app.setReady(true);
				owner.activity.app.setLocation(session_id);
				Log.d("LoginActivity", "BestGirlApp.sessionId set:" + (owner.activity.app.getLocation() != null));
				SharedPreferences settingsLogin = owner.activity.getSharedPreferences("user_login_info",
						Context.MODE_PRIVATE);
				SharedPreferences.Editor editor = settingsLogin.edit();
				// Clearing first leaves only the three login keys in "user_login_info".
				editor.clear();
				editor.putString("account", owner.activity.userName);
				editor.putString("weibotype", "xlwb");
				editor.putString("open_id",owner.activity.openId);
				editor.commit();
				Toast.makeText(owner.activity, owner.activity.getResources().getString(R.string.bestgirl_toast_login_succes),
						Toast.LENGTH_SHORT).show();
				/**========根据message判断用户的发帖时间限制===============*/				
				if(message.getLimit() == 0) {
					LoginActivity.noPostTimeLimit = true;
				} else {
					LoginActivity.noPostTimeLimit = false;
				}

				// Navigation happens only after the session, preferences and post-limit flag are
				// set, and the return skips the failure toasts below.
				owner.activity.gotoMainActivity();
				return;
			}
			Log.e("LoginActivity", "loginfailed");
			// A failure label of "accountOrPwdError" gets its own toast. Any other label gets the
			// generic login-failed toast.
			if (message.getLabel().equals("accountOrPwdError")) {
				Toast.makeText(owner.activity, owner.activity.getResources().getString(R.string.bestgirl_toast_nameOrPwdError),
						Toast.LENGTH_SHORT).show();
			} else {
				Toast.makeText(owner.activity, owner.activity.getResources().getString(R.string.bestgirl_toast_login_failed),
						Toast.LENGTH_SHORT).show();
			}
		}
	}
}
