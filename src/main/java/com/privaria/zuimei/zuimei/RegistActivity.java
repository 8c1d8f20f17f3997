package com.privaria.zuimei.zuimei;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.privaria.zuimei.R;
import com.privaria.zuimei.weibo.auth.WeiboApi;
import com.privaria.zuimei.zuimei.api.ApiException;
import com.privaria.zuimei.zuimei.api.ApiService;
import com.privaria.zuimei.zuimei.api.ConnectionSettings;

import java.io.File;

/**
 * Registration: nickname, e-mail, password, sex and an optional portrait (camera or gallery, see
 * AvatarPickerListener). RegisterTask creates the account, RegistTask signs it in and loads its
 * profile, then this screen ends with result 1.
 */
public class RegistActivity extends Activity {

	static BestGirlApp app;
	/** The chosen portrait's file, sent with the registration. */
	static String facePath = "";

	EditText nameInput;
	EditText emailInput;
	EditText passwordInput;
	CheckBox sexCheckBox;
	ImageView avatarView;
	Dialog progressDialog;
	ToastHandler handler;
	Toast toast;
	String userName;
	String qqzoneNickName;
	String qqOpenId;
	String sinaUid;
	WeiboApi weiboApiHolder;
	WeiboApi tencentAuth;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.bestgirl_regist);
		app = (BestGirlApp) getApplication();
		handler = app.getHelper();
		facePath = "";
		nameInput = (EditText) findViewById(R.id.ed_nickname);
		emailInput = (EditText) findViewById(R.id.ed_email);
		passwordInput = (EditText) findViewById(R.id.ed_password);
		sexCheckBox = (CheckBox) findViewById(R.id.checkbox);
		avatarView = (ImageView) findViewById(R.id.image_icon);
		avatarView.setImageResource(R.drawable.bestgirl_user_edit_portrait);
		avatarView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				new AlertDialog.Builder(RegistActivity.this).setItems(R.array.bestgirl_avatar_choices,
						new AvatarPickerListener(RegistActivity.this)).show();
			}
		});
		findViewById(R.id.bt_regist).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				register();
			}
		});
	}

	private void register() {
		if (nameInput.getText().toString().trim().length() == 0) {
			Toast.makeText(this, R.string.bestgirl_toast_input_nickname, Toast.LENGTH_SHORT).show();
		} else if (!AppUtils.isValidEmail(emailInput.getText().toString())) {
			Toast.makeText(this, R.string.bestgirl_toast_wrong_mail, Toast.LENGTH_SHORT).show();
		} else if (passwordInput.getText().length() == 0) {
			Toast.makeText(this, R.string.bestgirl_toast_input_pwd, Toast.LENGTH_SHORT).show();
		} else {
			progressDialog = new Dialog(this, R.style.bestgirl_dialog);
			View view = getLayoutInflater().inflate(R.layout.bestgirl_progressdialog, null);
			((TextView) view.findViewById(R.id.message)).setText(R.string.bestgirl_registing);
			progressDialog.setContentView(view);
			progressDialog.show();
			new RegisterTask(this).execute();
		}
	}

	/** Request 1: the camera wrote faceImage.jpg; request 0: a picture picked from the gallery. */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode != RESULT_OK) {
			return;
		}
		String path = null;
		if (requestCode == 1) {
			path = new File(Environment.getExternalStorageDirectory(), "faceImage.jpg").getPath();
		} else if (requestCode == 0 && data != null && data.getData() != null) {
			path = pathOf(data.getData());
		}
		if (path != null && new File(path).exists()) {
			facePath = path;
			avatarView.setImageURI(Uri.fromFile(new File(path)));
		}
	}

	private String pathOf(Uri uri) {
		if ("file".equals(uri.getScheme())) {
			return uri.getPath();
		}
		Cursor cursor = getContentResolver().query(uri, new String[] { MediaStore.Images.Media.DATA }, null, null, null);
		if (cursor == null) {
			return null;
		}
		try {
			return cursor.moveToFirst() ? cursor.getString(0) : null;
		} finally {
			cursor.close();
		}
	}

	/**
	 * Signs in with the new account; on success the session is the app's and the login is kept
	 * for the next start.
	 */
	static Boolean checkLoginInfo(String account, String password, Context context) {
		try {
			ConnectionSettings result = ApiService.login(account, password);
			if (result.getCount() == 0 || result.getCount() == 1) {
				BestGirlApp.initialized = result.getCount() == 1;
				app.setLocation(result.getLabel().substring("Cookie:".length()));
				app.setReady(true);
				return true;
			}
		} catch (ApiException e) {
			e.printStackTrace();
		}
		return false;
	}
}
