/*
 * Lets the user change the password. onClick checks the three fields in a fixed order and shows a
 * toast for the first rule broken. Only when every check passes does it show a progress dialog and
 * start ModifyPwdTask with this activity.
 */
package com.privaria.zuimei.zuimei;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.privaria.zuimei.R;

public class ModifyPwdActivity extends Activity implements View.OnClickListener
{
	/**
	 * Fields without a modifier are package-private, so other classes in this package can reach
	 * them.
	 */
	EditText oldPasswordEdit;
	EditText newPasswordEdit;
	private EditText confirmPasswordEdit;
	Dialog progressDialog;
	BestGirlApp app;

	public void onClick(View v)
	{
		switch (v.getId())
		{
		case R.id.bt_ok:
			// The checks run in a fixed order, and the old-equals-new check comes before the
			// new-password empty check. So old "abc123" with new "abc123" gets the no-difference
			// toast, while an empty old field is caught by the first check.
			if (oldPasswordEdit.getEditableText().toString().equals(""))
			{
				Toast.makeText(this,getResources().getString(R.string.bestgirl_toast_please_inputpwd),Toast.LENGTH_SHORT).show();
			} 
			else if (oldPasswordEdit.getEditableText().toString().equals(newPasswordEdit.getEditableText().toString()))
			{
				Toast.makeText(this, getResources().getString(R.string.bestgirl_toast_newpwd_nodifference),Toast.LENGTH_SHORT).show();
			} 
			else if (newPasswordEdit.getEditableText().toString().equals(""))
			{
				Toast.makeText(this,getResources().getString(R.string.bestgirl_toast_please_inputnewpwd),Toast.LENGTH_SHORT).show();
			} 
			else if (newPasswordEdit.getEditableText().toString().length() < 6)
			{
				Toast.makeText(this,getResources().getString(R.string.bestgirl_toast_pwd_length), Toast.LENGTH_SHORT).show();
			} 
			else if (confirmPasswordEdit.getEditableText().toString().equals(""))
			{
				Toast.makeText(this,getResources().getString(R.string.bestgirl_toast_please_confirmpwd),Toast.LENGTH_SHORT).show();
			} 
			else if (!newPasswordEdit.getEditableText().toString().equals(confirmPasswordEdit.getEditableText().toString()))
			{
				Toast.makeText(this,getResources().getString(R.string.bestgirl_toast_not_fit),Toast.LENGTH_SHORT).show();
			} else
			{
				progressDialog = new Dialog(this, R.style.bestgirl_dialog);

				View view = getLayoutInflater().inflate(R.layout.bestgirl_progressdialog, null);
				((TextView) view.findViewById(R.id.message)).setText(R.string.bestgirl_dialog_modifying);
				// The dialog is 80% of BestGirlMain's screen width, truncated to an int; a 720 px
				// screen gives 576 px.
				view.setMinimumWidth((int) (BestGirlMain.screenWidth * 0.8));
				progressDialog.setContentView(view);
				progressDialog.show();
				new ModifyPwdTask(this).execute();
			}
			break;
		case R.id.bt_back:
			finish();
			break;
		default:
			break;
		}
	}

	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.bestgirl_pwd_edit);
		app = (BestGirlApp)getApplication();
		
		findViewById(R.id.bt_back).setOnClickListener(this);
		findViewById(R.id.bt_ok).setOnClickListener(this);

		oldPasswordEdit = (EditText) findViewById(R.id.ed_password);
		newPasswordEdit = (EditText) findViewById(R.id.ed_newpwd);
		confirmPasswordEdit = (EditText) findViewById(R.id.ed_confirmpwd);
	}
}
