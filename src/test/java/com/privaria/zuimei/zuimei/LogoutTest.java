package com.privaria.zuimei.zuimei;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;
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

	/** From the launcher: ann logs out in the me tab's settings, bob logs in on the start screen, and the tabs open again. */
	@Test
	public void logOutThenLogInAsAnotherAccountOpensTheTabs() throws Exception {
		String ann = "ann" + System.nanoTime(), bob = "bob" + System.nanoTime();
		Feeds.account(ann, "woman");
		Feeds.account(bob, "man");
		MoreOrMeAcitivity me = Feeds.tab(Feeds.launch(ann), R.id.radio_me, "me", MoreOrMeAcitivity.class);
		me.findViewById(R.id.setting).performClick();
		SettingActivity settings = Feeds.started(me, SettingActivity.class);
		ListView options = (ListView) settings.findViewById(R.id.list_options);
		ShadowLooper.idleMainLooper();
		options.performItemClick(options.getChildAt(2), 2, 2);

		BestGirlMain main = Feeds.started(settings, BestGirlMain.class);
		main.findViewById(R.id.bestgirl_main_start_btn).performClick();
		LoginActivity login = Feeds.started(main, LoginActivity.class);
		((EditText) login.findViewById(R.id.ed_mail)).setText(bob);
		((EditText) login.findViewById(R.id.ed_password)).setText("pw");
		login.findViewById(R.id.bt_login).performClick();
		BestGirlTabActivity tabs = Feeds.started(login, BestGirlTabActivity.class);
		assertEquals(bob, ((BestGirlApp) tabs.getApplication()).getApiClient().getUname());
	}
}
