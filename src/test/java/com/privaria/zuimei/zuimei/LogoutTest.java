package com.privaria.zuimei.zuimei;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.ListView;

import com.privaria.zuimei.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

/** Log out from the settings that the "me" tab opens: the session and the stored login are gone, the start screen opens. */
@RunWith(RobolectricTestRunner.class)
public class LogoutTest {

	@Test
	public void logoutDropsSessionAndStoredLogin() throws Exception {
		BestGirlApp app = BestGirlUploadActivityTest.signIn("cat" + System.nanoTime());
		app.getSharedPreferences("user_login_info", 0).edit().putString("account", "cat").putString("pwd", "secret").commit();
		BestGirlTabActivity tabs = Robolectric.buildActivity(BestGirlTabActivity.class,
				new Intent().putExtra("itemName", app.getString(R.string.bestgirl_label_new))).setup().get();

		SettingActivity settings = Robolectric.buildActivity(SettingActivity.class, new Intent()).setup().get();
		ListView options = (ListView) settings.findViewById(R.id.list_options);
		ShadowLooper.idleMainLooper();
		assertTrue(options.performItemClick(options.getChildAt(2), 2, 2));

		assertFalse(app.isReady());
		assertEquals("", app.getLocation());
		assertNull(app.getApiClient());
		assertEquals("", app.getSharedPreferences("user_login_info", 0).getString("account", ""));
		assertEquals(BestGirlMain.class.getName(),
				Shadows.shadowOf(settings).getNextStartedActivity().getComponent().getClassName());
		assertTrue(tabs.isFinishing() && settings.isFinishing());
	}
}
