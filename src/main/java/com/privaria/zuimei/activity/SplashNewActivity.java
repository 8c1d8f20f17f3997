package com.privaria.zuimei.activity;

import android.content.Intent;
import android.os.Bundle;

/**
 * Starts the field-work app again from its init, after the user cleared its data.
 */
public class SplashNewActivity extends AbsBaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		startActivity(new Intent(this, InitActivity.class));
		finish();
	}
}
