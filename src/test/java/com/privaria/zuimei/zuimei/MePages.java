package com.privaria.zuimei.zuimei;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.privaria.zuimei.R;
import com.privaria.zuimei.zuimei.api.ApiService;
import com.privaria.zuimei.zuimei.view.PullToRefreshListView;

import org.json.JSONObject;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import java.util.function.BooleanSupplier;

import standin.BeautyAccounts;
import standin.BeautyFeeds;
import standin.BeautyMe;
import standin.BeautyPrivateMessages;
import standin.BeautyServer;

/** The personal pages' tests: accounts on the social server stand-in, the signed-in app, waiting on loads. */
final class MePages {

	private MePages() {}

	/** A new account (name made unique) with that sex; returns its uid. */
	static int account(String name, String sex) throws Exception {
		BeautyAccounts.start();
		BeautyFeeds.start();
		BeautyMe.start();
		BeautyPrivateMessages.start();
		ApiService.postFlagWithEmptyField(name, "pw", name + "@mail.example", sex);
		for (JSONObject user : BeautyServer.USERS.values()) {
			if (name.equals(user.optString("uname"))) return user.getInt("uid");
		}
		throw new AssertionError(name);
	}

	static String session(String name) throws Exception {
		return ApiService.getFlagWithFstatus(name, "pw").getLabel().substring("Cookie:".length());
	}

	/** Signs name in as the app does after a login; returns the app. */
	static BestGirlApp signIn(String name) throws Exception {
		BestGirlApp app = (BestGirlApp) RuntimeEnvironment.getApplication();
		String session = session(name);
		app.setLocation(session);
		app.setReady(true);
		app.setApiClient(ApiService.getRefreshRank(session));
		return app;
	}

	/** Runs the main looper until done holds (10 s at most). */
	static void await(BooleanSupplier done) throws InterruptedException {
		for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
			Thread.sleep(50);
			Shadows.shadowOf(Looper.getMainLooper()).idle();
		}
	}

	/** The list inside the screen's pull-to-refresh list gifts_pull_refresh_list. */
	static ListView list(Activity screen) {
		return (ListView) ((PullToRefreshListView) screen.findViewById(R.id.gifts_pull_refresh_list)).getRefreshableView();
	}

	/** Waits until the screen's list holds count rows. */
	static ListView rows(Activity screen, int count) throws InterruptedException {
		ListView list = list(screen);
		await(() -> list.getAdapter() != null && list.getAdapter().getCount() >= count);
		return list;
	}

	/** Whether a row of list shows text in one of its text views. */
	static boolean shows(ListView list, String text) {
		Shadows.shadowOf(list).populateItems();
		for (int i = 0; i < list.getChildCount(); i++) {
			if (shows(list.getChildAt(i), text)) return true;
		}
		return false;
	}

	private static boolean shows(View view, String text) {
		if (view instanceof TextView && ((TextView) view).getText().toString().contains(text)) return true;
		if (!(view instanceof ViewGroup)) return false;
		for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
			if (shows(((ViewGroup) view).getChildAt(i), text)) return true;
		}
		return false;
	}
}
