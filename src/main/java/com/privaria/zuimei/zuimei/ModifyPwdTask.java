/*
 * Changes the signed-in user's password off the main thread. doInBackground calls changePassword,
 * which returns the server's ConnectionSettings or null when the call throws. onPostExecute
 * reports the outcome on the UI thread: count 0 means success and closes the screen, and count -1
 * shows either a wrong-current-password message or a generic failure.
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

final class ModifyPwdTask extends AsyncTask{
	
	private ModifyPwdActivity activity;
	
	ModifyPwdTask(ModifyPwdActivity activity){
		this.activity = activity;
	}

	private final ConnectionSettings changePassword()
	{
		// Stays null when ApiException or ApiError is thrown, and onPostExecute treats that as a
		// failure.
		ConnectionSettings result = null;
		
		try {
			  
			// Passes the session, current password and new password, and every other string
			// argument is empty.
			result = ApiService.modifyUser(activity.app.getLocation(), "",
					activity.oldPasswordEdit.getEditableText().toString(),
					activity.newPasswordEdit.getEditableText().toString(),
					"",
					"",
					"",
					"",
					"");
		} catch (ApiException e) 
		{
			e.printStackTrace();
		} catch (ApiError e) {
			e.printStackTrace();
		}
	
		return result;
	}
	
	
	@Override
	protected final Object doInBackground(Object[] params) 
	{
		return changePassword();
	}
	@Override
	protected final void onPostExecute(Object result) 
	{
		ConnectionSettings settings = (ConnectionSettings)result;
		if(settings == null){
			// the request failed before any answer came back
			activity.progressDialog.dismiss();
			Toast.makeText(activity, activity.getString(R.string.bestgirl_modify_failed), Toast.LENGTH_SHORT).show();
			return;
		}
		Log.e("ModifyPwdActivity", settings.getCount()+"555");
		Log.e("ModifyPwdActivity", settings.getLabel()+"555");
		
		
		// The progress dialog is dismissed on every path. This includes counts other than 0 and
		// -1, which show no message.
		activity.progressDialog.dismiss();
		if(settings.getCount()==0){
			Toast.makeText(activity,activity. getString(R.string.bestgirl_modify_successed), Toast.LENGTH_SHORT).show();
			activity.finish();
		}
		if(settings.getCount()==-1){
			// Only the label "error_current_pwd" gets the specific message. Any other label with
			// -1 falls back to the generic one.
			if(settings.getLabel().equals("error_current_pwd")){
				Toast.makeText(activity, activity.getString(R.string.bestgirl_modify_failed_for_error_psd), Toast.LENGTH_SHORT).show();
			}else{
				Toast.makeText(activity,activity. getString(R.string.bestgirl_modify_failed), Toast.LENGTH_SHORT).show();
			}
			
		}
	}	
}
