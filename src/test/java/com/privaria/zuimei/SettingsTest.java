package com.privaria.zuimei;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.preference.PreferenceManager;

import com.baidu.oauth.BaiduOAuth;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;

/** The accounts in Settings, opened from the launcher's menu: bound, shown by name, unbound. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

	@Test
	public void aBaiduAccountSignedInFromSettingsShowsItsNameAndIsUnbound() {
		TecfaceManagerActivity home = Robolectric.buildActivity(TecfaceManagerActivity.class).setup().get();
		RoboMenu menu = new RoboMenu(home);
		home.onCreateOptionsMenu(menu);
		((RoboMenuItem) menu.getItem(0)).click();
		Intent next;
		while (!(next = shadowOf(home).getNextStartedActivity()).getComponent().getClassName().equals(Settings.class.getName()))
			;
		ActivityController<Settings> controller = Robolectric.buildActivity(Settings.class, next).setup();
		Settings settings = controller.get();
		settings.onPreferenceTreeClick(settings.getPreferenceScreen(), settings.findPreference("baidu_pcs"));
		Intent login = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(BaiduLoginActivity.class.getName(), login.getComponent().getClassName());
		Robolectric.buildActivity(BaiduLoginActivity.class, login).setup();

		controller.pause().resume();
		String bound = settings.findPreference("baidu_pcs").getSummary().toString();
		assertEquals(settings.getString(R.string.summary_weibo_bound_already) + BaiduOAuth.USER_NAME
				+ settings.getString(R.string.summary_confirm_to_change), bound);

		settings.onPreferenceTreeClick(settings.getPreferenceScreen(), settings.findPreference("baidu_pcs"));
		shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(1);
		assertEquals(settings.getString(R.string.confirm_to_binding_baidu), settings.findPreference("baidu_pcs").getSummary());
		assertNull(PreferenceManager.getDefaultSharedPreferences(settings).getString("BAIDU_TOKEN", null));
	}
}
