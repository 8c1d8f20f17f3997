package com.privaria.zuimei.activity;

import android.content.Intent;
import android.os.Bundle;

/**
 * Where a push notification leads: the home page, and over it the notices (state 1) or the visit
 * ways (state 3).
 */
public class RelayActivity extends AbsBaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		startActivity(new Intent(this, HomePageActivity.class));
		int state = getIntent().getIntExtra("state", 0);
		if (state == 1) {
			startActivity(new Intent().setClassName(this, "com.privaria.zuimei.notify.NotifyListActivity"));
		} else if (state == 3) {
			startActivity(new Intent().setClassName(this, "com.privaria.zuimei.visit.VisitWayActivity"));
		}
		finish();
	}
}
