/*
 * Logs in with the stored Sina Weibo uid through ApiService using type xlwb, then reacts on the
 * main thread. A null reply, which requestSession returns after an ApiException, shows the server
 * error toast. A count of 0 stores the session, saves the account and finishes the activity with
 * result 1. Any other count shows a failure toast.
 */
package com.privaria.zuimei.zuimei;

import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.Toast;

import com.privaria.zuimei.R;
import com.privaria.zuimei.zuimei.api.ApiException;
import com.privaria.zuimei.zuimei.api.ApiService;
import com.privaria.zuimei.zuimei.api.ConnectionSettings;

/**
 * 新浪微博登录验证的异步类
 * 
 *
 */
final class XlwbLoginTask extends AsyncTask {

	/**
	 * 登录界面处理器
	 */
	private RegistHandler handler;

	XlwbLoginTask(RegistHandler redirectActivity) {
		handler = redirectActivity;
	}

	private ConnectionSettings requestSession() {

		ConnectionSettings message = null;

		Log.e("RegistActivity", "doInBackground");
		String openid = handler.activity.sinaUid;
		String flagType = "xlwb";
		try {
			message = ApiService.loginWithWeibo(flagType, openid);
		} catch (ApiException e) {
			e.printStackTrace();
		}
		return message;
	}

	@Override
	protected final Object doInBackground(Object[] params) {
		return requestSession();
	}

	@Override
	protected final void onPostExecute(Object result) {

		ConnectionSettings message;
		message = (ConnectionSettings) result;

		if (message == null) {
			handler.activity.progressDialog.dismiss();
			Toast.makeText(
					handler.activity,
					handler.activity.getResources().getString(
							R.string.bestgirl_server_error), Toast.LENGTH_SHORT).show();
		} else {

			handler.activity.progressDialog.dismiss();

			Log.e("RegistActivity",  //$NON-NLS-1$
					"message.isFlag():" + message.getCount()); //$NON-NLS-1$
			// 登录成功时标签中含有会话ID，不写入日志
			Log.e("RegistActivity", message.getCount() == 0
					? "session received" : message.getLabel()); //$NON-NLS-1$

			if (message.getCount() == 0) {
				Log.e("RegistActivity", "loginsuccess");
				// The session id is the label minus its first seven characters, so a 30-character
				// label leaves 23; only the id's length is logged.
				String session_ID = message.getLabel().substring(7);
				Log.e("RegistActivity", "session_id length:" + session_ID.length());
				RegistActivity.app.setReady(true);
				RegistActivity.app.setLocation(session_ID);
				SharedPreferences sp = handler.activity.getSharedPreferences(
						"user_login_info", 0);
				SharedPreferences.Editor editor = sp.edit();
				// Existing login entries are wiped, so only this account and type remain; commit()
				// writes them before the activity finishes.
				editor.clear();
				editor.putString("account", handler.activity.sinaUid); //$NON-NLS-1$
				editor.putString("weibotype", "xlwb"); //$NON-NLS-1$
				editor.commit();
				Toast.makeText(
						handler.activity,
						handler.activity.getResources().getString(
								R.string.bestgirl_toast_login_succes),
						Toast.LENGTH_SHORT).show();
				handler.activity.setResult(1);
				handler.activity.finish();
			} else {
				Log.e("RegistActivity", "loginfailed");
				// The exact label accountOrPwdError selects the name or password toast; every
				// other failure label gets the generic one.
				if (message.getLabel().equals("accountOrPwdError")) {
					Toast.makeText(
							handler.activity,
							handler.activity.getResources().getString(
									R.string.bestgirl_toast_nameOrPwdError),
							Toast.LENGTH_SHORT).show();
				} else {
					Toast.makeText(
							handler.activity,
							handler.activity.getResources().getString(
									R.string.bestgirl_toast_login_failed),
							Toast.LENGTH_SHORT).show();
				}
			}
		}
	}

}
