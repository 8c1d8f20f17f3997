/*
 * Runs a login with the qqzone type and the holder's qqAccount off the UI thread, then handles the
 * reply on it. onPostExecute dismisses the progress dialog in every case. A null reply gives a
 * server-error toast. A count of zero saves the account and passes the session id to
 * GameLogin.onLoginSuccess. Any other count gives a bad-credentials or generic failure toast,
 * depending on whether the label is accountOrPwdError.
 */
package com.privaria.zuimei.downloadcenter;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.Toast;

import com.privaria.zuimei.R;
import com.privaria.zuimei.zuimei.api.ConnectionSettings;

final class QqZoneLoginTask extends AsyncTask {
	private GameLoginHandler holder;

	QqZoneLoginTask(GameLoginHandler holder) {
		this.holder = holder;
	}

    @Override
    protected final Object doInBackground(Object[] params) {
		Log.e("GameLogin", "doInBackground");
		return GameLogin.requestLogin("qqzone", this.holder.login.qqAccount);
    }

    @Override
    protected final void onPostExecute(Object object) {
        ConnectionSettings message = (ConnectionSettings) object;
        if (message == null)
        {
			this.holder.login.progressDialog.dismiss();
			Toast.makeText(this.holder.login, this.holder.login.getResources().getString(R.string.bestgirl_server_error), Toast.LENGTH_SHORT).show();
			return;
        }
		this.holder.login.progressDialog.dismiss();
		Log.e("GameLogin", "message.isFlag():" + message.getCount());
        if (message.getCount() == 0){
			Log.e("GameLogin", "loginsuccess");
			String session_id = message.getLabel();
			// The session id is the label minus its first seven characters; a label shorter than
			// that throws StringIndexOutOfBoundsException.
			session_id = session_id.substring(7);
			SharedPreferences sp = this.holder.login.getSharedPreferences("user_login_info", Context.MODE_PRIVATE);
			SharedPreferences.Editor editor = sp.edit();
			// Clearing first means user_login_info ends up with just this QQ account and weibotype
			// qqzone, so a later reader can tell this login apart from the plain one.
			editor.clear();
			editor.putString("account", this.holder.login.qqAccount);
			editor.putString("weibotype", "qqzone");
			editor.commit();
			GameLogin.onLoginSuccess(this.holder.login, session_id);
			return;
        }else{
        	Log.e("GameLogin", message.getLabel());
        	Log.e("GameLogin", "loginfailed");
            if (message.getLabel().equals("accountOrPwdError")){
    			Toast.makeText(this.holder.login, this.holder.login.getResources().getString(R.string.bestgirl_toast_nameOrPwdError), Toast.LENGTH_SHORT).show();
                return;
            }
			Toast.makeText(this.holder.login, this.holder.login.getResources().getString(R.string.bestgirl_toast_login_failed) , Toast.LENGTH_SHORT).show();
        }
    }

}
