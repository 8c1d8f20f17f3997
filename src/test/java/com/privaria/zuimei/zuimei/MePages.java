package com.privaria.zuimei.zuimei;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.privaria.zuimei.R;
import com.privaria.zuimei.zuimei.api.ApiService;
import com.privaria.zuimei.zuimei.view.PullToRefreshListView;

import org.json.JSONObject;
import org.robolectric.RuntimeEnvironment;

import standin.BeautyServer;

/** The personal pages' tests: the my page as the tab screen's "me" tab shows it, its menu rows, the lists of its screens. */
final class MePages {

	private MePages() {}

	/** A new account (name made unique) with that sex and password "pw"; returns its uid. */
	static int account(String name, String sex) throws Exception {
		ApiService.createUser(name, "pw", name + "@mail.example", sex);
		for (JSONObject user : BeautyServer.USERS.values()) {
			if (name.equals(user.optString("uname"))) return user.getInt("uid");
		}
		throw new AssertionError(name);
	}

	/** A session of the account name, to act as that user. */
	static String session(String name) throws Exception {
		return ApiService.login(name, "pw").getLabel().substring("Cookie:".length());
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

	/** Signs name in and opens the my page from the tab screen. */
	static MoreOrMeAcitivity myPage(String name) throws Exception {
		Feeds.signIn(name);
		return Feeds.tab(Feeds.tabs(), R.id.radio_me, "me", MoreOrMeAcitivity.class);
	}

	/** Taps the my page's menu row of that id. */
	static void tap(MoreOrMeAcitivity me, long id) {
		ListView options = (ListView) me.findViewById(R.id.list_options);
		int row = 0;
		while (options.getAdapter().getItemId(row) != id) row++;
		shadowOf(options).performItemClick(row);
	}

	/** Opens name's my page, taps its menu row of that id and starts the screen the row opens. */
	static <T extends Activity> T row(String name, long id, Class<T> screen) throws Exception {
		MoreOrMeAcitivity me = myPage(name);
		tap(me, id);
		return Feeds.next(me, screen);
	}

	/** The list inside the screen's pull-to-refresh list gifts_pull_refresh_list. */
	static ListView list(Activity screen) {
		return (ListView) ((PullToRefreshListView) screen.findViewById(R.id.gifts_pull_refresh_list)).getRefreshableView();
	}

	/** Waits until the screen's list holds count rows. */
	static ListView rows(Activity screen, int count) throws InterruptedException {
		ListView list = list(screen);
		Feeds.waitUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() >= count);
		return list;
	}

	/** Whether a row of list shows text in one of its text views. */
	static boolean shows(ListView list, String text) {
		shadowOf(list).populateItems();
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
