package com.privaria.zuimei.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.privaria.zuimei.R;
import com.privaria.zuimei.activity.fragment.HomeFragment;
import com.privaria.zuimei.http.download.apk.DownApkBackstageService;
import com.privaria.zuimei.service.StyleDownLoadService;
import com.privaria.zuimei.utility.SharedPreferencesUtil;

/**
 * The home page of the field-work app: the company's name over the menu of its modules
 * (HomeFragment), and a button to the personal settings. On opening it fetches the company style's
 * images and an offered update in the background. An intent with CLOSE=1 closes it.
 */
public class HomePageActivity extends AbsBaseActivity {
	public HomeFragment homeFragment;
	private TextView title;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (isClose(getIntent())) {
			finish();
			return;
		}
		setContentView(R.layout.home_page);
		application.setHomePageActivity(this);
		title = (TextView) findViewById(R.id.txt_title_bar_title);
		findViewById(R.id.btn_title_bar_right).setOnClickListener(this);
		homeFragment = (HomeFragment) getSupportFragmentManager().findFragmentById(R.id.home_menu);
		if (homeFragment == null) {
			homeFragment = new HomeFragment();
			getSupportFragmentManager().beginTransaction().add(R.id.home_menu, homeFragment).commit();
		}
		refreshUI();
		if (savedInstanceState == null) {
			startService(new Intent(this, StyleDownLoadService.class));
			startService(new Intent(this, DownApkBackstageService.class).putExtra("isFromHome", true));
		}
	}

	private static boolean isClose(Intent intent) {
		return intent.getIntExtra("CLOSE", 0) == 1;
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		if (isClose(intent)) {
			finish();
		}
	}

	/** Shows the stored company name. */
	public void refreshUI() {
		title.setText(SharedPreferencesUtil.getInstance(this).getCompanyName());
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.btn_title_bar_right) {
			startActivity(new Intent().setClassName(this, "com.privaria.zuimei.activity.PersonalSettingActivity"));
		}
	}

	@Override
	protected void onDestroy() {
		if (application.getHomePageActivity() == this) {
			application.setHomePageActivity(null);
		}
		super.onDestroy();
	}
}
