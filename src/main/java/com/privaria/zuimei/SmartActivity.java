/*
 * Presents an entry screen with a reminder checkbox image, a details link, a join button and a
 * skip button, and collects a mobile number in a popup dialog before registering it. onCreate
 * wires every clickable view, including the popup's OK and Cancel buttons, to the single onClick
 * dispatcher, and builds the popup once so that each later show reuses the same dialog and text
 * field. The reminder state lives in the default shared preferences under REMIND_KEY. A valid
 * number with an active network shows a blocking progress dialog and passes the number, with this
 * activity, to a registration thread.
 */
package com.privaria.zuimei;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.text.InputType;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import java.util.UUID;

public final class SmartActivity extends Activity implements View.OnClickListener{
	/**
	 * Preference key for the reminder flag; a missing entry is read as true.
	 */
	private static String REMIND_KEY = "PRE_REMIND";
	
	private ImageView remindImage;
	private Button detailsButton,canjiaButton, tiaoguoButton;
	private Dialog popupDialog;
	private EditText phoneEdit;
	
	// submit 相关
	boolean uploading = false;
	ProgressDialog progressDialog = null;
	Handler handler = new SmartActivityHandler(this);

	// 生成8位随机码
	static String createRandomCode() {
		// A UUID's string form begins with 8 hex digits before its first hyphen, so this yields 8
		// hex characters such as "3f2a9c01".
		return UUID.randomUUID().toString().substring(0, 8);
	}
	
	/** A new user name for each entry: the draw server takes one registration per user. */
	static String getUserName() {
		return createRandomCode();
	}

	/** The submit dialog has closed: a new entry may show it again. */
	final void onProgressDismissed() {
		this.progressDialog = null;
	}

	@Override
	protected final void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.smart_main);
		this.remindImage = (ImageView) findViewById(R.id.gouImageView);
		this.detailsButton = (Button) findViewById(R.id.detailsButton);
		this.canjiaButton = (Button) findViewById(R.id.canjiaButton);
		this.tiaoguoButton = (Button) findViewById(R.id.tiaoguoButton);
		this.remindImage.setOnClickListener(this);
		this.detailsButton.setOnClickListener(this);
		this.canjiaButton.setOnClickListener(this);
		this.tiaoguoButton.setOnClickListener(this);
		// false only reads the stored flag and shows the matching image, without flipping it.
		this.toggleRemind(false);
		
		// PopUp
		LayoutInflater inflater = this.getLayoutInflater();
		// Inflated with no parent because the layout becomes the content of the dialog built
		// below.
		View layout = inflater.inflate(R.layout.smart_pop, null);
		final View okButton = (View) layout.findViewById(R.id.okButton);
		okButton.setOnClickListener(this);
		final View cancelButton = (View) layout.findViewById(R.id.cancelButton);
		cancelButton.setOnClickListener(this);
		this.phoneEdit = (EditText)layout.findViewById(R.id.editText);
		this.phoneEdit.setInputType(InputType.TYPE_CLASS_PHONE);
		
	    // Built once here; the join button shows it, while OK (after a successful submit) and
	    // Cancel dismiss it.
	    this.popupDialog = new Dialog(this, R.style.share_dialog);
	    this.popupDialog.setContentView(layout);
	}
	
	/**
	 * Reads the stored flag (default true); when isToggle is set it flips it and commits
	 * synchronously before the image is updated, so the image shows the stored value: gou for
	 * true, gou1 for false.
	 */
	private void toggleRemind(final boolean isToggle){
		boolean isRemind = true;
		final SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(this);
		isRemind = settings.getBoolean(REMIND_KEY, true);
	    if(isToggle){
			isRemind = !isRemind;
			final SharedPreferences.Editor editor = settings.edit();
			editor.putBoolean(REMIND_KEY, isRemind);
			editor.commit();
	    }
		this.remindImage.setImageResource(isRemind ? R.drawable.gou : R.drawable.gou1);
	}

	@Override
	public final void onClick(final View v) {
		Intent intent;
		switch(v.getId()){
		case R.id.gouImageView:
			this.toggleRemind(true);
			break;
		case R.id.detailsButton:
			intent = new Intent(this, SmartDetailsActivity.class);
			this.startActivity(intent);
			break;
		case R.id.canjiaButton:
			this.popupDialog.show();
			break;
		case R.id.tiaoguoButton:
			this.finish();
			break;
		case R.id.okButton:
			// The pattern accepts 11 digits starting with 13, 15 or 18: "13812345678" passes,
			// while "14712345678" (second digit 4) or a 10-digit number fails.
			String mobile = this.phoneEdit.getText().toString();
			//验证合法性
			boolean isMobile = mobile != null && mobile.matches("^(1(3|5|8)[0-9])\\d{8}$");
			if(!isMobile){
				Toast.makeText(this, "请输入正确的手机号码！", Toast.LENGTH_LONG).show();
			}else{
				// While a submit is marked as running, a second OK press is only logged and
				// ignored.
				if (uploading) {
					Log.w("SmartActivity", "upLoading");
				} else {
					/* 检查网络的有效性,如果网络不通则不上传  */
					if(NetworkHelper.getActiveNetwork() == null){
						Toast.makeText(this, "您的网络好像有问题，请检查！", Toast.LENGTH_LONG).show();
					}else{
						// 弹 dialog 提供给用户等待操作
						this.progressDialog = ProgressDialog.show(this, "", getString(R.string.bestgirl_submiting), true, false);
						final SmartActivityRegisterThread thread = new SmartActivityRegisterThread(this, mobile);
				    	thread.start();
						// The popup closes only once the thread is started; on a bad number or no
						// network it stays open so the user can correct and retry.
						this.popupDialog.dismiss();
					}
				}
			}
			break;
		case R.id.cancelButton:
			this.popupDialog.dismiss();
			break;
		}
	}
}
