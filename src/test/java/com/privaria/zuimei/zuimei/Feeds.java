package com.privaria.zuimei.zuimei;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.TabHost;

import com.privaria.zuimei.R;
import com.privaria.zuimei.TecfaceManagerActivity;
import com.privaria.zuimei.zuimei.api.ApiService;
import com.privaria.zuimei.zuimei.view.PullToRefreshBase;

import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import java.util.function.BooleanSupplier;

import standin.BeautyFeeds;
import standin.StandInServer;

/** Test helper: accounts on the social server stand-in, signed in as BestGirlMain signs in, and its tab screen. */
final class Feeds {

	private Feeds() {}

	/** Registers name (sex "woman" or "man") with password "pw", all stand-ins started; returns its uid. */
	static int account(String name, String sex) throws Exception {
		StandInServer.startAll();
		return MePages.account(name, sex);
	}

	/** Signs name in and loads the categories and work entries, as BestGirlMain does before the tabs. */
	static BestGirlApp signIn(String name) throws Exception {
		BestGirlApp app = MePages.signIn(name);
		app.setDataItems(ApiService.getCategoryList());
		app.setListItems(ApiService.getSquareAds());
		return app;
	}

	/**
	 * The tab screen as a user reaches it in a new run: the launcher's social button, then
	 * BestGirlMain signs in the stored account name (password "pw") and opens the tabs.
	 */
	static BestGirlTabActivity launch(String name) throws Exception {
		for (int i = BeautyFeeds.CATEGORIES.length(); i < 3; i++) {
			BeautyFeeds.CATEGORIES.put(new JSONObject().put("id", i + 1).put("name", "label" + i).put("img", ""));
		}
		RuntimeEnvironment.getApplication().getSharedPreferences("user_login_info", 0).edit()
				.putString("account", name).putString("pwd", "pw").commit();
		LoginActivity.tabActivityStarted = false;
		TecfaceManagerActivity home = Robolectric.buildActivity(TecfaceManagerActivity.class).setup().get();
		home.findViewById(R.id.zuimeiImageView).performClick();
		return started(started(home, BestGirlMain.class), BestGirlTabActivity.class);
	}

	/** The next screen of that class that the program asked to start, past any other, started. */
	static <T extends Activity> T started(Activity from, Class<T> screen) throws InterruptedException {
		Intent[] intent = new Intent[1];
		waitUntil(() -> {
			intent[0] = Shadows.shadowOf(from).getNextStartedActivity();
			return intent[0] != null && screen.getName().equals(intent[0].getComponent().getClassName());
		});
		assertNotNull(screen.getName(), intent[0]);
		return Robolectric.buildActivity(screen, intent[0]).setup().get();
	}

	/** Makes the picture pid the most liked of all, by far; returns its likes. */
	static int mostLiked(int pid) throws Exception {
		int likes = 0;
		for (JSONObject picture : BeautyFeeds.PICTURES.values()) likes = Math.max(likes, picture.optInt("likes"));
		BeautyFeeds.PICTURES.get(pid).put("likes", likes + 1000);
		return likes + 1000;
	}

	/** The tab screen with the extras BestGirlMain sends. */
	static BestGirlTabActivity tabs() {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), BestGirlTabActivity.class)
				.putExtra("itemName", RuntimeEnvironment.getApplication().getString(R.string.bestgirl_label_new))
				.putExtra("notification_msg_id", 0).putExtra("notification_userbrowse_id", 0);
		return Robolectric.buildActivity(BestGirlTabActivity.class, intent).setup().get();
	}

	/** Taps a tab button and starts the screen the tab shows, as the tab host does. */
	static <T extends Activity> T tab(BestGirlTabActivity tabs, int button, String tag, Class<T> screen) {
		tabs.findViewById(button).performClick();
		TabHost host = tabs.getTabHost();
		assertEquals(tag, host.getCurrentTabTag());
		Intent intent = new Intent(tabs, screen);
		if ("plazza".equals(tag)) intent.putExtras(tabs.getIntent().getExtras());
		return Robolectric.buildActivity(screen, intent).setup().get();
	}

	/** The next screen activity asked to start, started. */
	static <T extends Activity> T next(Activity from, Class<T> screen) throws InterruptedException {
		waitUntil(() -> Shadows.shadowOf(from).peekNextStartedActivity() != null);
		Intent intent = Shadows.shadowOf(from).getNextStartedActivity();
		assertEquals(screen.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(screen, intent).setup().get();
	}

	/** A user's pull on a pull-to-refresh list: down at its top (reload), or up at its end (more). */
	static void pull(PullToRefreshBase view, boolean up) {
		AbsListView list = (AbsListView) view.getRefreshableView();
		list.setSelection(up ? list.getCount() - 1 : 0);
		view.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
		view.layout(0, 0, 480, 800);
		float from = 400, to = up ? 0 : 800;
		for (int action : new int[] { MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP }) {
			float y = action == MotionEvent.ACTION_DOWN ? from : to;
			MotionEvent event = MotionEvent.obtain(0, 0, action, 240, y, 0);
			view.dispatchTouchEvent(event);
			event.recycle();
		}
	}

	/** Runs the main looper until done holds (at most 10 s). */
	static void waitUntil(BooleanSupplier done) throws InterruptedException {
		for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
			Thread.sleep(50);
			Shadows.shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50));
		}
	}
}
