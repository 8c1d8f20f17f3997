package com.privaria.zuimei.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.privaria.zuimei.R;
import com.privaria.zuimei.http.download.apk.DownApkBackstageService;
import com.privaria.zuimei.utility.ApplicationHelper;
import com.privaria.zuimei.utility.SharedPreferencesUtil;

/**
 * The app's version and the newest one the server offers; the button starts the download of the
 * update.
 */
public class ApkVersionActivity extends AbsBaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.apk_version);
		initBase();
		String current = ApplicationHelper.getApplicationName(this).appVersionName;
		String newest = SharedPreferencesUtil.getInstance(this).getNewVersion();
		((TextView) findViewById(R.id.tv_info)).setText(current);
		TextView update = (TextView) findViewById(R.id.btn_version);
		if (TextUtils.isEmpty(newest) || newest.equals(current)) {
			update.setVisibility(View.GONE);
		} else {
			update.setText(getString(R.string.apk_update, newest));
			update.setOnClickListener(this);
		}
	}

	@Override
	public void onClick(View v) {
		startService(new Intent(this, DownApkBackstageService.class).putExtra("isFromHome", true));
	}
}
