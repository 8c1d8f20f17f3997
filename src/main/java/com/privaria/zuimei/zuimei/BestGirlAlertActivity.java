/*
 * Sends a report as a private message through ApiService, built from the user's typed reason and a
 * picture id, or the owner id when the picture id is 0. onCreate reads the picture id, owner id
 * and owner name from intent extras and attaches listeners to the send and back buttons.
 * SendReportTask shows a progress dialog and sends the report off the UI thread. It then dismisses
 * the dialog and shows a success or failure toast, closing the screen on success. The shared toast
 * field is replaced under LOCK, so a new toast cancels the previous one.
 */
package com.privaria.zuimei.zuimei;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.privaria.zuimei.R;
import com.privaria.zuimei.zuimei.api.ApiError;
import com.privaria.zuimei.zuimei.api.ApiException;
import com.privaria.zuimei.zuimei.api.ApiService;
import com.privaria.zuimei.zuimei.api.ConnectionSettings;

public class BestGirlAlertActivity extends Activity {
	/**
	 * Static, so every instance and task shares it when swapping the toast field.
	 */
	static final Object LOCK = new Object();
	EditText reasonEdit = null;
	private Button sendButton = null;
	private Button backButton = null;
	/**
	 * The last toast shown; it is cancelled before a new one replaces it.
	 */
	Toast toast = null;
	Context context = null;
	private Dialog progressDialog = null;
	private BestGirlApp app = null;
	/**
	 * Stays 0 when the picID extra is missing, and its value decides which id the report text
	 * carries.
	 */
	private int picId = 0;
	private int picUid = 0;
	private String picUname = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.bestgirl_alert_layout);
		Intent intent = this.getIntent();
		picId = intent.getIntExtra("picID", 0);
		picUid = intent.getIntExtra("picUID", 0);
		picUname = intent.getStringExtra("picUname");
		context = this;
		app = BestGirlApp.getInstance();
		reasonEdit = (EditText) BestGirlAlertActivity.this
				.findViewById(R.id.alert_reason_edit_txt);
		sendButton = (Button) this.findViewById(R.id.send);
		sendButton.setOnClickListener(new ValidateAlertClickListener(this));
		backButton = (Button) this.findViewById(R.id.bt_back);
		backButton.setOnClickListener(new CloseAlertClickListener(this));
	}

	final class SendReportTask extends AsyncTask<Object, Void, ConnectionSettings> {
		private BestGirlAlertActivity activity;

		SendReportTask() {
			super();
			activity = BestGirlAlertActivity.this;
		}

		/**
		 * Builds the report text and sends it, returning null when either API exception is caught
		 * so that onPostExecute treats the send as a failure. Example: picId 0 and picUid 42 give
		 * the six-dollar prefix, the picture label, " 42 ", the message label and then the typed
		 * reason. A non-zero picId uses the four-dollar prefix and that id instead.
		 */
		private ConnectionSettings sendReport() {
			ConnectionSettings result = null;
			try {
				String text;
				if (activity.picId == 0) {
					text = "$$$$$$"
						+ activity.getResources().getString(R.string.bestgirl_alert_pic_ic)
						+ " " + activity.picUid 
						+ " " + activity.getResources().getString(R.string.bestgirl_alert_msg) 
						+ activity.reasonEdit.getText();
				} else {
					text = "$$$$"
						+ activity.getResources().getString(R.string.bestgirl_alert_pic_ic)
						+ " " + activity.picId 
						+ " " + activity.getResources().getString(R.string.bestgirl_alert_msg)
						+ activity.reasonEdit.getText();
				}
				// Called from doInBackground, so both this request and the read of reasonEdit
				// happen on the background thread.
				result = ApiService.sendPrivateMessage(activity.app.getLocation(),
						13016, text, "", 0);
			} catch (ApiException e) {
				e.printStackTrace();
			} catch (ApiError e) {
				e.printStackTrace();
			}

			return result;
		}
		@Override
		protected ConnectionSettings doInBackground(Object... params) {
			return sendReport();
		}
		/**
		 * Has three outcomes: a null result is a failure, and a count of 0 is success and closes
		 * the activity. Any other count is also a failure.
		 */
		@Override
		protected void onPostExecute(ConnectionSettings result) {
			// Checked for null because onStop dismisses the dialog and clears the field, which can
			// happen before the task ends.
			if (activity.progressDialog != null && activity.progressDialog.isShowing()) {
				activity.progressDialog.dismiss();
			}
			if (result == null) {
				synchronized (BestGirlAlertActivity.LOCK) {
					if (activity.toast != null) {
						activity.toast.cancel();
					}
					activity.toast = Toast.makeText(
						activity.context,
						activity.getResources().getString(R.string.bestgirl_alert_fail),
						Toast.LENGTH_SHORT);
					activity.toast.show();
				}
			} else if (result.getCount() == 0) {
				synchronized (BestGirlAlertActivity.LOCK) {
					if (activity.toast != null) {
						activity.toast.cancel();
					}
					activity.toast = Toast.makeText(
						activity.context,
						activity.getResources().getString(R.string.bestgirl_alert_success),
						Toast.LENGTH_SHORT);
					activity.toast.show();
					// The toast still appears after finish(), because toasts are not tied to the
					// activity window.
					activity.finish();
				}
			} else {
				synchronized (BestGirlAlertActivity.LOCK) {
					if (activity.toast != null) {
						activity.toast.cancel();
					}
					activity.toast = Toast.makeText(
						activity.context,
						activity.getResources().getString(R.string.bestgirl_alert_fail),
						Toast.LENGTH_SHORT);
					activity.toast.show();
				}
			}
		}
		/**
		 * Runs on the UI thread before doInBackground, so the dialog is showing while the message
		 * is sent.
		 */
		@Override
		protected void onPreExecute() {
			activity.progressDialog = new Dialog(activity.context, R.style.bestgirl_dialog);
			View contentView = activity.getLayoutInflater().inflate(R.layout.bestgirl_progressdialog, null);
			TextView messageTextView = (TextView) contentView.findViewById(R.id.message);
			messageTextView.setText(R.string.bestgirl_alert_wait);
			contentView.setMinimumWidth((int) (BestGirlMain.screenWidth * 0.8));
			activity.progressDialog.setContentView(contentView);
			activity.progressDialog.show();
		}
	}
	@Override
	protected void onStop() {
		super.onStop();
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
		// Nulling the field lets a task that ends after the screen has stopped skip the dismiss in
		// onPostExecute.
		progressDialog = null;
	}
}
