/*
 * Loads the Qzone token and user info in the background while a cancelable progress dialog is
 * shown. It then copies the nickname into Settings and refreshes the account list. The dialog is
 * created in onPreExecute and kept on settings so that onPostExecute can dismiss it.
 */
package com.privaria.zuimei.zuimei;

import android.app.Dialog;
import android.os.AsyncTask;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.privaria.zuimei.ApiConstants;
import com.privaria.zuimei.R;

/**
 * 登录后刷新绑定状态
 */
final class LoginTask extends AsyncTask 
{
	private Settings settings;
	LoginTask (Settings settings)
	{
		this.settings = settings;
	}
	 /**
	  * The two loads run in this order, with the user info loaded after the token.
	  */
	 protected final Object doInBackground(Object[] params) {
	        settings.loadQzoneToken();
	        settings.loadQzoneUserInfo();
	        return null;
	    }

	    protected final void onPostExecute(Object s) {
	        // doInBackground always returns null, so str is null here.
	        String str = (String)s;
	        
	        // This runs after doInBackground, so it picks up whatever value the loads left in
	        // ApiConstants.nickName.
	        Settings.qzoneNick = ApiConstants.nickName;
	        
	        settings.refreshAccounts();
	        // The dialog is checked first because it is cancelable and may already be closed.
	        if (settings.loginDialog!=null && settings.loginDialog.isShowing())
	        {
	        	settings.loginDialog.dismiss();
	        }
	        super.onPostExecute(str);
	    }

	    protected final void onPreExecute() {
	    	settings.loginDialog=new Dialog(settings, R.style.bestgirl_dialog);
			LayoutInflater inflater = settings.getLayoutInflater();
			View loggingProcess = inflater.inflate(R.layout.bestgirl_progressdialog, null);
			TextView loggingView = (TextView)loggingProcess.findViewById(R.id.message);
			loggingView.setText(R.string.bestgirl_logining);
			loggingProcess.setMinimumWidth((int)(BestGirlMain.screenWidth * 0.8));
			settings.loginDialog.setContentView(loggingProcess);
			settings.loginDialog.setCancelable(true);
			settings.loginDialog.show();
	        super.onPreExecute();
	    }
}
