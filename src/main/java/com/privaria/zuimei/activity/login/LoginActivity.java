package com.privaria.zuimei.activity.login;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.privaria.zuimei.R;
import com.privaria.zuimei.activity.AbsBaseActivity;
import com.privaria.zuimei.activity.InitActivity;
import com.privaria.zuimei.activity.RegistExplainActivity;
import com.privaria.zuimei.http.GcgHttpClient;
import com.privaria.zuimei.http.HttpResponseListener;
import com.privaria.zuimei.utility.PublicUtils;
import com.privaria.zuimei.utility.URLWrapper;
import com.privaria.zuimei.utility.UrlInfo;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Login of the field-work app: the server knows its users by phone number. A number that the
 * server accepts (resultcode "0000") is stored as the user's and the init starts again; any other
 * reply leaves the number unstored and says why. A company without an account is led to the
 * registration.
 */
public class LoginActivity extends AbsBaseActivity {
	private EditText phone;
	private TextView info;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.login);
		phone = (EditText) findViewById(R.id.login_phone);
		info = (TextView) findViewById(R.id.tv_info);
		phone.setText(PublicUtils.receivePhoneNO(this));
		findViewById(R.id.login_submit).setOnClickListener(this);
		findViewById(R.id.login_register).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.login_register) {
			startActivity(new Intent(this, RegistExplainActivity.class));
			return;
		}
		final String number = phone.getText().toString().trim();
		if (TextUtils.isEmpty(number)) {
			info.setText(R.string.login_no_phone);
			return;
		}
		info.setText(R.string.loading);
		String url = new URLWrapper(UrlInfo.getUrlLogin(this, number)).getRequestURL();
		GcgHttpClient.getInstance(this).get(url, null, new HttpResponseListener() {
			@Override
			public void onStart() {
			}

			@Override
			public void onSuccess(int statusCode, String content) {
				try {
					if ("0000".equals(new JSONObject(content).getString("resultcode"))) {
						getSharedPreferences(PublicUtils.MDN_PREF, Context.MODE_PRIVATE).edit()
								.putString(PublicUtils.MDN_KEY, number).commit();
						startActivity(new Intent(LoginActivity.this, InitActivity.class));
						finish();
					} else {
						info.setText(R.string.un_check_user);
					}
				} catch (JSONException e) {
					info.setText(R.string.init_failure);
				}
			}

			@Override
			public void onFailure(Throwable error, String content) {
				info.setText(R.string.retry_net_exception);
			}

			@Override
			public void onFinish() {
			}
		});
	}
}
