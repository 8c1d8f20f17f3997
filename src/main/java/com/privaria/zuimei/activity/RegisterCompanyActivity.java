package com.privaria.zuimei.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.privaria.zuimei.utility.UrlInfo;

/**
 * Opens the server's company registration page in the browser.
 */
public class RegisterCompanyActivity extends AbsBaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(UrlInfo.baseUrl(this) + "register.do")));
		finish();
	}
}
