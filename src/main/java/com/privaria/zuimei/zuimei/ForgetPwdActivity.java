/*
 * Collects an email for password recovery. Submit checks that it is non-empty and passes
 * AppUtils.isValidEmail, then shows a progress dialog and either reports that there is no network
 * or starts ForgetPwdTask.
 */
package com.privaria.zuimei.zuimei;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.Toast;

import com.privaria.zuimei.R;

public class ForgetPwdActivity extends Activity implements View.OnClickListener {
	
	EditText emailEdit;
	
	ProgressDialog progressDialog = null;
	
	private Toast toast = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.bestgirl_forgetpwd);
		
		emailEdit = (EditText)findViewById(R.id.regist_mail);
		
		findViewById(R.id.bt_back).setOnClickListener(this);
		findViewById(R.id.bt_submit).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.bt_back:
			this.finish();
			break;
		case R.id.bt_submit:
			// The checks run in order, each with its own toast, and return before any dialog is
			// shown.
			if(emailEdit.getText().toString().equals("")){
				Toast.makeText(
						ForgetPwdActivity.this,
						ForgetPwdActivity.this.getResources().getString(
								R.string.bestgirl_input_regist_mail),
						Toast.LENGTH_SHORT).show();
				return ;	
			}
			
			if (!AppUtils.isValidEmail(emailEdit.getText().toString())) {
				Toast.makeText(
						ForgetPwdActivity.this,
						ForgetPwdActivity.this.getResources().getString(
								R.string.bestgirl_toast_wrong_mail),
						Toast.LENGTH_SHORT).show();
				return;
			}
			
			// Indeterminate and cancelable; it is shown before the network check, so when offline
			// it appears and is dismissed at once.
			progressDialog = ProgressDialog.show(ForgetPwdActivity.this, "", getString(R.string.bestgirl_submiting), true, true);
			Boolean unlock = CommonUtils.isNetworkAvailable(this);
			if (!unlock) {
				progressDialog.dismiss();
				// One Toast is kept: the first tap creates it, and later taps cancel the one on
				// screen and show it again, so repeated taps do not queue toasts.
				if (toast != null) {
					Log.v("ForgetPwdActivity", "cancel");
					toast.cancel();
				}else {
					Log.v("ForgetPwdActivity", "creat");
					toast = Toast.makeText(
							ForgetPwdActivity.this,
							ForgetPwdActivity.this.getResources().getString(R.string.error_cannot_access_net),
							Toast.LENGTH_SHORT);
				}
				toast.show();
			} else {
				// Runs only when the network is available; the dialog is left showing here.
				new ForgetPwdTask(this).execute();
			}
			break;
		default:break;
		}
	}
}
