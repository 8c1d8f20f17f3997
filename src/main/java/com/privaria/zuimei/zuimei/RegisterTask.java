/*
 * Registers a user from RegistActivity's form on a background thread. The avatar path is sent only
 * when the avatar is not the default portrait. A null reply shows a generic error and a nonzero
 * count shows the server's label, and both close the progress dialog if it exists. Count 0
 * broadcasts the session within the package, shows a success toast and starts a RegistTask.
 */
package com.privaria.zuimei.zuimei;

import android.content.Intent;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.Toast;

import com.privaria.zuimei.R;
import com.privaria.zuimei.zuimei.api.ApiException;
import com.privaria.zuimei.zuimei.api.ApiService;
import com.privaria.zuimei.zuimei.api.ConnectionSettings;

final class RegisterTask extends AsyncTask<Integer, Integer, ConnectionSettings> {
	
	final RegistActivity activity;

	RegisterTask(RegistActivity activity) {
		this.activity = activity;
	}

	private ConnectionSettings register() {
		ConnectionSettings message = null;
		Log.e("RegistActivity", "doInBackground");

		try {
			Log.e("RegistActivity", "FACE_PATH:" + RegistActivity.facePath);
			// Comparing constant states tells whether the image view still shows the default
			// portrait drawable; if so, the overload without a face path is used.
			if (activity.avatarView.getDrawable().getConstantState().equals(activity.getResources().getDrawable(R.drawable.bestgirl_user_edit_portrait).getConstantState())) {
				// A checked sex box sends "man" and an unchecked one sends "woman".
				message = ApiService.createUser(activity.nameInput.getText().toString(), activity.passwordInput.getText().toString(), activity.emailInput.getText().toString(), activity.sexCheckBox.isChecked() ? "man" : "woman");
			} else {
				// RegistActivity.facePath is static, so the upload uses whatever path was last
				// stored there.
				message = ApiService.createUser(activity.nameInput.getText().toString(), activity.passwordInput.getText().toString(), activity.emailInput.getText().toString(), RegistActivity.facePath, activity.sexCheckBox.isChecked() ? "man" : "woman");
			}
		} catch (ApiException e) {
			e.printStackTrace();
		}
		return message;
	}
	
	@Override
	protected final ConnectionSettings doInBackground(Integer... params) {
		return register();
	}

	@Override
	protected final void onPostExecute(ConnectionSettings message) {
		if (message == null) {
			Toast.makeText(activity, activity.getResources().getString(R.string.bestgirl_register_error), Toast.LENGTH_LONG).show();
			if (activity.progressDialog != null) {
				activity.progressDialog.dismiss();
			}
		} else if (message.getCount() != 0) {
			Toast.makeText(activity, message.getLabel(), Toast.LENGTH_LONG).show();
			if (activity.progressDialog != null) {
				activity.progressDialog.dismiss();
			}
		} else {
			Log.e("RegistActivity", "message.isFlag():" + message.getCount());

			Log.e("RegistActivity", message.getLabel());
			Intent intent = new Intent();
			intent.setAction("com.privaria.zuimei.zuimei.getSession");
			// setPackage limits the broadcast to receivers in this app.
			intent.setPackage(activity.getPackageName());
			intent.putExtra("session_id", RegistActivity.app.getLocation());
			// session_id carries the app's stored location, and is_admin carries
			// BestGirlApp.initialized.
			intent.putExtra("is_admin", BestGirlApp.initialized);
			activity.sendBroadcast(intent);
			
            if (message.getCount() == 0) {
				Toast.makeText(activity, activity.getResources().getString(R.string.bestgirl_toast_regrist_succes), Toast.LENGTH_SHORT).show();
				// This task is passed to RegistTask, which can read its final activity field.
				new RegistTask(this).execute(new Integer[0]);
			} else if (message.getLabel().equals("nameexist") || message.getLabel().equals("centernameexist")) {
				Toast.makeText(activity, activity.getResources().getString(R.string.bestgirl_toast_nameexist), Toast.LENGTH_SHORT).show();
			} else if (message.getLabel().equals("emailexist")) {
				Toast.makeText(activity, activity.getResources().getString(R.string.bestgirl_toast_emailexist), Toast.LENGTH_SHORT).show();
			} else if (message.getLabel().equals("success")) {
				Toast.makeText(activity, activity.getResources().getString(R.string.bestgirl_toast_regrist_succes), Toast.LENGTH_SHORT).show();
			}
		}
	}
	
}
