package com.privaria.zuimei.zuimei;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.privaria.zuimei.R;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * Edits the user's profile: avatar, nickname, sex, birthday, contact and intro. Its callers pass
 * "nickname", "face", "sex", "birthday" and "phone"; UserEditSaveTask sends the changed fields.
 */
public class UserEditActivity extends Activity implements View.OnClickListener {
	static String avatarPath = "";

	BestGirlApp account;
	Handler handler;
	Dialog progressDialog;
	Calendar calendar = Calendar.getInstance();
	ImageView faceImageView;
	EditText nicknameEdit;
	EditText contactEdit;
	EditText introEdit;
	TextView birthdayText;
	RadioButton femaleRadio;
	RadioButton maleRadio;
	String originalFace;
	String originalSex;
	String originalContact;
	String nickname;
	String sex;
	String birthday;
	boolean nicknameChanged;
	boolean avatarChanged;
	boolean sexChanged;
	boolean birthdayChanged;
	boolean introChanged;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.bestgirl_user_edit);
		account = (BestGirlApp) getApplication();
		handler = account.getHelper();
		progressDialog = new Dialog(this, R.style.bestgirl_dialog);
		progressDialog.setContentView(R.layout.bestgirl_progressdialog);
		Intent intent = getIntent();
		nickname = intent.getStringExtra("nickname");
		originalFace = intent.getStringExtra("face");
		sex = originalSex = intent.getStringExtra("sex");
		birthday = intent.getStringExtra("birthday");
		originalContact = intent.getStringExtra("phone");
		avatarPath = "";

		faceImageView = (ImageView) findViewById(R.id.user_edit_img);
		nicknameEdit = (EditText) findViewById(R.id.ed_nickname);
		contactEdit = (EditText) findViewById(R.id.ed_phone);
		introEdit = (EditText) findViewById(R.id.ed_intro);
		birthdayText = (TextView) findViewById(R.id.tx_birthday);
		femaleRadio = (RadioButton) findViewById(R.id.radioFemale);
		maleRadio = (RadioButton) findViewById(R.id.radioMale);
		nicknameEdit.setText(nickname == null ? "" : nickname);
		contactEdit.setText(originalContact == null ? "" : originalContact);
		birthdayText.setText(birthday == null ? "" : birthday);
		femaleRadio.setChecked("woman".equals(sex));
		maleRadio.setChecked("man".equals(sex));
		((RadioGroup) findViewById(R.id.radio_sex)).setOnCheckedChangeListener(new GenderRadioListener(this));
		faceImageView.setOnClickListener(this);
		birthdayText.setOnClickListener(this);
		findViewById(R.id.bt_ok).setOnClickListener(this);
		findViewById(R.id.bt_back).setOnClickListener(this);
		if (originalFace != null && originalFace.length() > 0) {
			new LoadAvatarTask(this).execute(new Object[0]);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.user_edit_img:
			new AlertDialog.Builder(this).setItems(new String[] { getString(R.string.bestgirl_camera),
					getString(R.string.bestgirl_fromphotos), getString(R.string.button_cancel) },
					new AvatarPickerDialogListener(this)).show();
			break;
		case R.id.tx_birthday:
			new DatePickerDialog(this, new BirthdayDateSetListener(this), calendar.get(Calendar.YEAR),
					calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH)).show();
			break;
		case R.id.bt_ok:
			nicknameChanged = !nicknameEdit.getText().toString().equals(nickname == null ? "" : nickname);
			String checked = femaleRadio.isChecked() ? "woman" : maleRadio.isChecked() ? "man" : "";
			sexChanged = !checked.equals(sex == null ? "" : sex);
			introChanged = introEdit.getText().length() > 0;
			progressDialog.show();
			new UserEditSaveTask(this).execute(new Object[0]);
			break;
		case R.id.bt_back:
			finish();
			break;
		}
	}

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
			Uri uri = data.getData();
			path = uri.getPath();
			Cursor cursor = getContentResolver().query(uri, new String[] { "_data" }, null, null, null);
			if (cursor != null) {
				if (cursor.moveToFirst() && cursor.getString(0) != null) {
					path = cursor.getString(0);
				}
				cursor.close();
			}
		}
		if (path != null && new File(path).exists()) {
			avatarPath = path;
			avatarChanged = true;
			faceImageView.setImageBitmap(CommonUtils.decodeScaledFile(path, 200, 200));
		}
	}

	/** Shows the date picked into the calendar as the birthday. */
	static void showPickedBirthday(UserEditActivity activity) {
		activity.birthdayText.setText(new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(activity.calendar.getTime()));
		activity.birthdayChanged = true;
	}

	/** After a save reaches the server, the fields count as unchanged again. */
	static void markFieldsUnchanged(UserEditActivity activity) {
		activity.nicknameChanged = activity.avatarChanged = activity.sexChanged = false;
		activity.birthdayChanged = activity.introChanged = false;
	}
}
