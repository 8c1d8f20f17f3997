package com.privaria.zuimei.zuimei;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;

import com.privaria.zuimei.R;
import com.privaria.zuimei.zuimei.api.ApiService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowToast;

import org.json.JSONArray;
import org.json.JSONObject;

import standin.BeautyAccounts;
import standin.BeautyFeeds;
import standin.BeautyServer;

/** The social app's entry as the launcher opens it: the stored account signs in, then the tabs open. */
@RunWith(RobolectricTestRunner.class)
public class BestGirlMainTest {

	@Test
	public void signsInWithStoredAccountAndOpensTabs() throws Exception {
		BeautyAccounts.start();
		BeautyFeeds.start();
		for (int i = BeautyFeeds.CATEGORIES.length(); i < 3; i++) {
			BeautyFeeds.CATEGORIES.put(new JSONObject().put("id", i + 1).put("name", "label" + i).put("img", "/Beauty/upload/c.png"));
		}
		String ann = "ann" + System.nanoTime();
		ApiService.createUser(ann, "secret", ann + "@mail.example", "woman");
		RuntimeEnvironment.getApplication().getSharedPreferences("user_login_info", 0).edit()
				.putString("account", ann).putString("pwd", "secret").commit();
		LoginActivity.tabActivityStarted = false;
		BestGirlMain main = Robolectric.buildActivity(BestGirlMain.class, new Intent()).setup().get();
		BestGirlApp app = (BestGirlApp) main.getApplication();

		Intent next = null;
		for (int i = 0; i < 200 && next == null; i++) {
			Thread.sleep(50);
			Shadows.shadowOf(Looper.getMainLooper()).idle();
			next = Shadows.shadowOf(main).getNextStartedActivity();
			if (next != null && !BestGirlTabActivity.class.getName().equals(next.getComponent().getClassName())) next = null;
		}
		assertNotNull(next);
		assertEquals(ann, app.getApiClient().getUname());
		assertEquals(true, app.isReady());
	}

	@Test
	public void aRefusedStoredLoginIsDroppedAndStartOpensLogin() throws Exception {
		BeautyAccounts.start();
		BeautyFeeds.start();
		RuntimeEnvironment.getApplication().getSharedPreferences("user_login_info", 0).edit()
				.putString("account", "nobody" + System.nanoTime()).putString("pwd", "wrong").commit();
		BestGirlMain main = Robolectric.buildActivity(BestGirlMain.class, new Intent()).setup().get();
		for (int i = 0; i < 200 && main.getSharedPreferences("user_login_info", 0).contains("account"); i++) {
			Thread.sleep(50);
			Shadows.shadowOf(Looper.getMainLooper()).idle();
		}
		assertEquals("", main.getSharedPreferences("user_login_info", 0).getString("account", ""));
		assertEquals(main.getString(R.string.bestgirl_auto_login_fail), ShadowToast.getTextOfLatestToast());
		main.findViewById(R.id.bestgirl_main_start_btn).performClick();
		Intent login = Shadows.shadowOf(main).getNextStartedActivity();
		assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
		assertTrue(login.getBooleanExtra("isFromMain", false));
	}

	/** A stored weibo sign-in that the server refuses shows the server's answer and is dropped. */
	@Test
	public void aRefusedStoredWeiboLoginShowsTheAnswerAndIsDropped() throws Exception {
		BeautyAccounts.start();
		BeautyFeeds.start();
		BeautyServer.register("weibo", "newlogin2", r -> BeautyServer.flag(-1, "accountOrPwdError").put("fstatus", 0).put("reg", 1));
		try {
			RuntimeEnvironment.getApplication().getSharedPreferences("user_login_info", 0).edit().putString("account", "nick")
					.putString("weibotype", "qqzone").putString("open_id", "o" + System.nanoTime()).commit();
			BestGirlMain main = Robolectric.buildActivity(BestGirlMain.class, new Intent()).setup().get();
			for (int i = 0; i < 200 && main.getSharedPreferences("user_login_info", 0).contains("account"); i++) {
				Thread.sleep(50);
				Shadows.shadowOf(Looper.getMainLooper()).idle();
			}
			assertEquals("", main.getSharedPreferences("user_login_info", 0).getString("account", ""));
			assertTrue(ShadowToast.showedToast("accountOrPwdError"));
		} finally {
			BeautyAccounts.start();
		}
	}

	/** Two samples from the server fill the first of the five squares. */
	@Test
	public void fewerThanFiveSamplesShowInTheFirstSquares() throws Exception {
		BeautyFeeds.start();
		BeautyServer.register("four", "navigation", r -> new JSONArray().put(new JSONObject().put("id", 1).put("imgurl", "/Beauty/upload/a.png"))
				.put(new JSONObject().put("id", 2).put("imgurl", "/Beauty/upload/b.png")));
		try {
			BestGirlMain main = Robolectric.buildActivity(BestGirlMain.class, new Intent()).setup().get();
			ViewGroup samples = (ViewGroup) main.findViewById(R.id.bestgirl_main_samples_layout);
			Feeds.waitUntil(() -> samples.getChildCount() > 0);
			assertEquals(5, samples.getChildCount());
		} finally {
			BeautyFeeds.start();
		}
	}
}
