package com.privaria.zuimei.zuimei;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Environment;
import android.os.Message;
import android.graphics.Bitmap;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Gallery;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.privaria.zuimei.R;
import com.privaria.zuimei.zuimei.api.model.UserIdentity;
import com.privaria.zuimei.zuimei.api.model.UserRank;
import com.privaria.zuimei.zuimei.api.model.UserTagItem;
import com.privaria.zuimei.zuimei.view.PullToRefreshGridView;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.ByteArrayOutputStream;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import standin.BeautyFeeds;
import standin.BeautyServer;

/** The feeds behind the social app's tabs: plaza, popular and the main board, as a user taps and pulls them. */
@RunWith(RobolectricTestRunner.class)
public class BestGirlTabsTest {

	@Test
	public void plazzaShowsNewestPicturesMoreOnPullUpAgainOnPullDownAndOpensOne() throws Exception {
		String ann = "ann" + System.nanoTime();
		int uid = Feeds.account(ann, "woman");
		int oldest = BeautyFeeds.addPicture(uid, "pic0", "/Beauty/upload/m_" + ann + "0.jpg");
		for (int i = 1; i < 33; i++) BeautyFeeds.addPicture(uid, "pic" + i, "/Beauty/upload/m_" + ann + i + ".jpg");
		Feeds.signIn(ann);
		BestGirlPlazza plazza = Feeds.tab(Feeds.tabs(), R.id.radio_plazza, "plazza", BestGirlPlazza.class);
		PullToRefreshGridView pull = (PullToRefreshGridView) plazza.findViewById(R.id.pull_refresh_grid);
		GridView grid = (GridView) pull.getRefreshableView();
		Feeds.waitUntil(() -> grid.getCount() > 0);
		assertEquals(32, grid.getCount());

		Feeds.pull(pull, true);
		Feeds.waitUntil(() -> grid.getCount() > 32);
		assertEquals(oldest, ((UserTagItem) grid.getAdapter().getItem(32)).getUid());
		Feeds.pull(pull, false);
		Feeds.waitUntil(() -> grid.getCount() == 32);
		assertEquals(32, grid.getCount());

		grid.performItemClick(grid.getAdapter().getView(0, null, grid), 0, 0);
		BestGirlDetails details = Feeds.next(plazza, BestGirlDetails.class);
		Feeds.waitUntil(() -> ((TextView) details.findViewById(R.id.title_view)).getText().length() > 0);
		assertEquals("pic32",
				((TextView) details.findViewById(R.id.title_view)).getText().toString());
	}

	/** A pull-down that the server fails leaves the plaza's pictures shown. */
	@Test
	public void plazzaPullDownThatFailsKeepsThePictures() throws Exception {
		String ann = "ann" + System.nanoTime();
		int uid = Feeds.account(ann, "woman");
		for (int i = 0; i < 3; i++) BeautyFeeds.addPicture(uid, "pic" + i, "/Beauty/upload/m_" + ann + i + ".jpg");
		Feeds.signIn(ann);
		BestGirlPlazza plazza = Feeds.tab(Feeds.tabs(), R.id.radio_plazza, "plazza", BestGirlPlazza.class);
		PullToRefreshGridView pull = (PullToRefreshGridView) plazza.findViewById(R.id.pull_refresh_grid);
		GridView grid = (GridView) pull.getRefreshableView();
		Feeds.waitUntil(() -> grid.getCount() > 0);
		int shown = grid.getCount();
		BeautyServer.register("square", "news", r -> { throw new Exception("down"); });
		try {
			Feeds.pull(pull, false);
			Feeds.waitUntil(() -> !pull.isRefreshing());
			assertEquals(shown, grid.getCount());
		} finally {
			BeautyFeeds.start();
		}
	}

	/** A cell's picture, once a loaded bitmap of that width shows (not the placeholder). */
	private static boolean shows(View cell, int width) {
		Drawable shown = ((ImageView) ((ViewGroup) cell).getChildAt(0)).getDrawable();
		return shown instanceof BitmapDrawable && ((BitmapDrawable) shown).getBitmap().getWidth() == width;
	}

	/** From the launcher: the plaza shows its pictures; left at once after a fling to its end, the popular tab still loads its pictures. */
	@Test
	public void plazzaShowsItsPicturesAndOnceLeftOtherTabsLoadTheirs() throws Exception {
		String ann = "ann" + System.nanoTime();
		int uid = Feeds.account(ann, "woman");
		ByteArrayOutputStream png = new ByteArrayOutputStream();
		Bitmap.createBitmap(12, 12, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
		int pid = 0;
		for (int i = 0; i < 32; i++) pid = BeautyFeeds.addPicture(uid, "p" + i, BeautyServer.storeUpload(ann + i + ".png", png.toByteArray()));
		Feeds.mostLiked(pid);
		BeautyServer.USERS.get(uid).put("uimg", BeautyServer.storeUpload(ann + ".png", png.toByteArray()));
		BestGirlTabActivity tabs = Feeds.launch(ann);
		tabs.findViewById(R.id.radio_plazza).performClick();
		ActivityController<BestGirlPlazza> plazza = Robolectric.buildActivity(BestGirlPlazza.class,
				new Intent(tabs, BestGirlPlazza.class).putExtras(tabs.getIntent().getExtras())).setup();
		PullToRefreshGridView pull = (PullToRefreshGridView) plazza.get().findViewById(R.id.pull_refresh_grid);
		GridView grid = (GridView) pull.getRefreshableView();
		Feeds.waitUntil(() -> grid.getChildCount() > 0 && shows(grid.getChildAt(0), 12));
		assertTrue(shows(grid.getChildAt(0), 12));
		// a fling to the grid's end binds its last cells, whose loads are left over as the tab is left at once
		grid.setSelection(31);
		grid.layout(0, 0, 480, 800);
		plazza.pause();

		BestGirlPopular popular = Feeds.tab(tabs, R.id.radio_popular, "popular", BestGirlPopular.class);
		Feeds.waitUntil(() -> gridFirst(popular, id -> id == uid) != null);
		GridView girls = gridFirst(popular, id -> id == uid);
		View cell = girls.getAdapter().getView(0, null, girls);
		Feeds.waitUntil(() -> shows(cell, 12));
		assertTrue(shows(cell, 12));
	}

	/** From the launcher: the popular tab left while its pictures are still coming (the server slow), the plaza still shows its pictures. */
	@Test
	public void popularLeftWhilePicturesComeLeavesThePlazzaItsPictures() throws Exception {
		String ann = "ann" + System.nanoTime();
		ByteArrayOutputStream png = new ByteArrayOutputStream();
		Bitmap.createBitmap(12, 12, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
		for (int i = 0; i < 9; i++) {
			int uid = Feeds.account(ann + i, "woman");
			Feeds.mostLiked(BeautyFeeds.addPicture(uid, "p" + i, BeautyServer.storeUpload(ann + i + ".png", png.toByteArray())));
			BeautyServer.USERS.get(uid).put("uimg", BeautyServer.storeUpload(ann + i + "u.png", png.toByteArray()));
		}
		BestGirlTabActivity tabs = Feeds.launch(ann + 8);
		synchronized (BeautyServer.UPLOADS_HELD) {
			tabs.findViewById(R.id.radio_popular).performClick();
			ActivityController<BestGirlPopular> popular = Robolectric.buildActivity(BestGirlPopular.class, new Intent(tabs, BestGirlPopular.class)).setup();
			Feeds.waitUntil(() -> gridFirst(popular.get(), id -> BeautyServer.USERS.get(id).optString("uname").equals(ann + 8)) != null);
			GridView girls = gridFirst(popular.get(), id -> BeautyServer.USERS.get(id).optString("uname").equals(ann + 8));
			// the server holds the first cells' pictures (three loads on the shared threads); a fling to the end binds the rest
			girls.setSelection(girls.getCount() - 1);
			girls.layout(0, 0, 480, 800);
			popular.pause();
		}
		tabs.findViewById(R.id.radio_plazza).performClick();
		ActivityController<BestGirlPlazza> plazza = Robolectric.buildActivity(BestGirlPlazza.class,
				new Intent(tabs, BestGirlPlazza.class).putExtras(tabs.getIntent().getExtras())).setup();
		GridView grid = (GridView) ((PullToRefreshGridView) plazza.get().findViewById(R.id.pull_refresh_grid)).getRefreshableView();
		Feeds.waitUntil(() -> grid.getChildCount() > 0 && shows(grid.getChildAt(0), 12));
		assertTrue(shows(grid.getChildAt(0), 12));
	}

	/** The plaza closed while its pull up waits behind an earlier task of the app: that load ends without a crash. */
	@Test
	public void plazzaClosedBeforeItsPullUpLoadsEndsThatLoadQuietly() throws Exception {
		String ann = "ann" + System.nanoTime();
		int uid = Feeds.account(ann, "woman");
		for (int i = 0; i < 32; i++) BeautyFeeds.addPicture(uid, "pic" + i, "/Beauty/upload/m_" + ann + i + ".jpg");
		Feeds.signIn(ann);
		BestGirlTabActivity tabs = Feeds.tabs();
		tabs.findViewById(R.id.radio_plazza).performClick();
		ActivityController<BestGirlPlazza> plazza = Robolectric.buildActivity(BestGirlPlazza.class,
				new Intent(tabs, BestGirlPlazza.class).putExtras(tabs.getIntent().getExtras())).setup();
		PullToRefreshGridView pull = (PullToRefreshGridView) plazza.get().findViewById(R.id.pull_refresh_grid);
		Feeds.waitUntil(() -> ((GridView) pull.getRefreshableView()).getCount() == 32);
		CountDownLatch earlier = new CountDownLatch(1), crashed = new CountDownLatch(1);
		Thread.UncaughtExceptionHandler handler = Thread.getDefaultUncaughtExceptionHandler();
		Thread.setDefaultUncaughtExceptionHandler((thread, e) -> crashed.countDown());
		try {
			AsyncTask.execute(() -> {
				try {
					earlier.await();
				} catch (InterruptedException e) {
				}
			});
			Feeds.pull(pull, true);
			plazza.pause().stop().destroy();
			earlier.countDown();
			assertFalse(crashed.await(2, TimeUnit.SECONDS));
		} finally {
			earlier.countDown();
			Thread.setDefaultUncaughtExceptionHandler(handler);
		}
	}

	/** Choosing a label in the plaza's titles shows the pictures with that label; "最热" the most liked first. */
	@Test
	public void plazzaLabelsShowTheirPicturesAndHotTheMostLiked() throws Exception {
		String ann = "ann" + System.nanoTime();
		int uid = Feeds.account(ann, "woman"), cid = 900000 + uid;
		BeautyFeeds.CATEGORIES.put(new JSONObject().put("id", cid).put("name", "label" + cid).put("img", ""));
		int tagged = BeautyFeeds.addPicture(uid, "tagged", "/Beauty/upload/m_tagged.jpg");
		BeautyFeeds.PICTURES.get(tagged).put("cids", new JSONArray().put(cid));
		Feeds.mostLiked(tagged);
		BeautyFeeds.addPicture(uid, "plain", "/Beauty/upload/m_plain.jpg");
		Feeds.signIn(ann);
		BestGirlPlazza plazza = Feeds.tab(Feeds.tabs(), R.id.radio_plazza, "plazza", BestGirlPlazza.class);
		GridView grid = (GridView) ((PullToRefreshGridView) plazza.findViewById(R.id.pull_refresh_grid)).getRefreshableView();
		Feeds.waitUntil(() -> grid.getCount() > 0);

		choose(plazza, "label" + cid);
		Feeds.waitUntil(() -> grid.getCount() > 0 && ((UserTagItem) grid.getAdapter().getItem(0)).getUid() == tagged);
		assertEquals(1, grid.getCount());
		choose(plazza, "最热");
		Feeds.waitUntil(() -> grid.getCount() > 1);
		assertEquals(tagged, ((UserTagItem) grid.getAdapter().getItem(0)).getUid());
	}

	/** Brings the plaza's title of that name to the middle, as a swipe of the titles does. */
	private static void choose(BestGirlPlazza plazza, String title) {
		Gallery titles = (Gallery) plazza.findViewById(R.id.title_gallery);
		int at = titles.getSelectedItemPosition();
		while (!title.equals(((UserIdentity) titles.getAdapter().getItem(at)).getName())) at--;
		titles.setSelection(at);
	}

	@Test
	public void plazzaActivityEntryOpensTheActivityPicture() throws Exception {
		String ann = "ann" + System.nanoTime();
		Feeds.account(ann, "woman");
		ByteArrayOutputStream png = new ByteArrayOutputStream();
		Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
		String path = BeautyServer.storeUpload("summer.png", png.toByteArray());
		BeautyFeeds.ADS.put(new JSONObject().put("id", 1).put("title", "Summer").put("img", path).put("url", "")
				.put("status", 1).put("uid", 0).put("detail", path));
		Feeds.signIn(ann);
		BestGirlPlazza plazza = Feeds.tab(Feeds.tabs(), R.id.radio_plazza, "plazza", BestGirlPlazza.class);
		plazza.findViewById(R.id.viewflow).findViewById(R.id.imgView).performClick();
		ActDetail activity = Feeds.next(plazza, ActDetail.class);
		assertEquals("http://server.example" + path, activity.getIntent().getStringExtra("url"));
		ImageView picture = (ImageView) activity.findViewById(R.id.actdetail_ll);
		Feeds.waitUntil(() -> picture.getDrawable() != null);
		assertEquals(8, picture.getDrawable().getIntrinsicWidth());
	}

	/** The older ranking tab content (nothing opens it now): the week's most liked picture first, a tap opens it. */
	@Test
	public void rankingShowsTheWeeksMostLikedAndOpensIt() throws Exception {
		String ann = "ann" + System.nanoTime();
		int uid = Feeds.account(ann, "woman");
		Feeds.mostLiked(BeautyFeeds.addPicture(uid, "top" + uid, "/Beauty/upload/m_top.jpg"));
		BeautyFeeds.addPicture(uid, "next", "/Beauty/upload/m_next.jpg");
		Feeds.signIn(ann);
		Feeds.tabs();
		BestGirlRanking ranking = Robolectric.buildActivity(BestGirlRanking.class).setup().get();
		GridView week = (GridView) ranking.findViewById(R.id.bestgirl_rank_gridview_week);
		Feeds.waitUntil(() -> week.getAdapter() != null && week.getAdapter().getCount() > 2);
		week.performItemClick(null, 1, 1);
		BestGirlDetails details = Feeds.next(ranking, BestGirlDetails.class);
		Feeds.waitUntil(() -> ((TextView) details.findViewById(R.id.title_view)).getText().length() > 0);
		assertEquals("top" + uid, ((TextView) details.findViewById(R.id.title_view)).getText().toString());
	}

	/** The ranking opened before the banners were loaded fetches them and shows them. */
	@Test
	public void rankingWithoutBannersFetchesAndShowsThem() throws Exception {
		String ann = "ann" + System.nanoTime();
		Feeds.account(ann, "woman");
		BeautyFeeds.ADS.put(new JSONObject().put("id", 2).put("title", "Spring").put("img", "/Beauty/upload/m_spring.jpg").put("url", "")
				.put("status", 0).put("uid", 0).put("detail", ""));
		Feeds.signIn(ann).setListItems(new java.util.ArrayList());
		Feeds.tabs();
		BestGirlRanking ranking = Robolectric.buildActivity(BestGirlRanking.class).setup().get();
		ViewFlow banners = (ViewFlow) ranking.findViewById(R.id.bestgirl_rank_viewflow);
		Feeds.waitUntil(() -> banners.getChildCount() > 0);
		assertTrue(banners.getChildCount() > 0);
	}

	/** The ranking's last quarter cell opens its own picture. */
	@Test
	public void rankingsLastQuarterCellOpensItsPicture() throws Exception {
		String ann = "ann" + System.nanoTime();
		int uid = Feeds.account(ann, "woman");
		BeautyFeeds.addPicture(uid, "a" + uid, "/Beauty/upload/m_a.jpg");
		BeautyFeeds.addPicture(uid, "b" + uid, "/Beauty/upload/m_b.jpg");
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		Feeds.signIn(ann);
		Feeds.tabs();
		BestGirlRanking ranking = Robolectric.buildActivity(BestGirlRanking.class).setup().get();
		GridView quarter = (GridView) ranking.findViewById(R.id.bestgirl_rank_gridview_quarter);
		Feeds.waitUntil(() -> quarter.getAdapter() != null && quarter.getAdapter().getCount() > 2);
		int last = quarter.getAdapter().getCount() - 1;
		quarter.performItemClick(null, last, last);
		BestGirlDetails details = Feeds.next(ranking, BestGirlDetails.class);
		assertEquals(((UserTagItem) ranking.quarterList.get(last)).getUid(), ((UserTagItem) details.tagItems.get(details.pageIndex)).getUid());
	}

	/** A new account with that many pictures signed in and its tabs open, the storage mounted (the ranking reads it once). */
	private static void signedIn(int pictures) throws Exception {
		String ann = "ann" + System.nanoTime();
		int uid = Feeds.account(ann, "woman");
		for (int i = 0; i < pictures; i++) BeautyFeeds.addPicture(uid, "p" + i, "/Beauty/upload/m_p.jpg");
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		Feeds.signIn(ann);
		Feeds.tabs();
	}

	/** The ranking, from the tabs, once its four lists have come; a new account adds that many pictures first. */
	private static ActivityController<BestGirlRanking> ranking(int pictures) throws Exception {
		signedIn(pictures);
		ActivityController<BestGirlRanking> ranking = Robolectric.buildActivity(BestGirlRanking.class).setup();
		Feeds.waitUntil(() -> !ranking.get().progressDialog.isShowing());
		return ranking;
	}

	/** What a touch at the end of the week (5) or month (7) strip does; the strips get no height to be touched here. */
	private static void more(BestGirlRanking ranking, int what) {
		ranking.progressDialog.show();
		if (what == 5) ranking.weekTimes++;
		else BestGirlRanking.monthTimes++;
		ranking.imagesReady = false;
		ranking.rankHandler.dispatchMessage(Message.obtain(ranking.rankHandler, what));
	}

	/** Left before its lists come, the ranking still ends its loading dialog when they come, and shows them on return. */
	@Test
	public void rankingLeftBeforeItsListsComeEndsItsDialog() throws Exception {
		signedIn(0);
		CountDownLatch leave = new CountDownLatch(1);
		BeautyServer.register("rank", "week", r -> { leave.await(); return new JSONArray(); });
		ActivityController<BestGirlRanking> ranking;
		try {
			ranking = Robolectric.buildActivity(BestGirlRanking.class).setup().pause();
			leave.countDown();
			Feeds.waitUntil(() -> !ranking.get().progressDialog.isShowing());
		} finally {
			BeautyFeeds.start();
		}
		assertFalse(ranking.get().progressDialog.isShowing());
		ranking.resume();
		assertNotNull(((GridView) ranking.get().findViewById(R.id.bestgirl_rank_gridview_month)).getAdapter());
		assertNotNull(Shadows.shadowOf((View) ranking.get().findViewById(R.id.bestgirl_rank_gridview_week)).getOnTouchListener());
	}

	/** A ranking whose lists fail to come ends its loading dialog. */
	@Test
	public void rankingWhoseListsFailEndsItsDialog() throws Exception {
		signedIn(0);
		BeautyServer.register("rank", "week", r -> { throw new java.io.IOException("network"); });
		try {
			BestGirlRanking ranking = Robolectric.buildActivity(BestGirlRanking.class).setup().get();
			Feeds.waitUntil(() -> !ranking.progressDialog.isShowing());
			assertFalse(ranking.progressDialog.isShowing());
		} finally {
			BeautyFeeds.start();
		}
	}

	/** Back on the ranking after a picture was opened, the month's next page is the one after those shown, not one again. */
	@Test
	public void rankingStoppedAndBackLoadsTheMonthsPageAfterThoseShown() throws Exception {
		ActivityController<BestGirlRanking> ranking = ranking(33);
		more(ranking.get(), 7);
		Feeds.waitUntil(() -> !ranking.get().progressDialog.isShowing());
		ranking.pause().stop().restart().resume();
		more(ranking.get(), 7);
		Feeds.waitUntil(() -> !ranking.get().progressDialog.isShowing());
		java.util.Set<Integer> shown = new java.util.HashSet<Integer>();
		for (Object item : ranking.get().monthList) assertTrue(shown.add(((UserTagItem) item).getUid()));
		ranking.pause().stop().destroy();
	}

	/** The week's next page goes into the list on the main thread, so the grid and its adapter never count apart. */
	@Test
	public void rankingAddsTheWeeksNextPageOnTheMainThread() throws Exception {
		BestGirlRanking ranking = ranking(33).get();
		GridView week = (GridView) ranking.findViewById(R.id.bestgirl_rank_gridview_week);
		more(ranking, 5);
		for (Thread thread : Thread.getAllStackTraces().keySet()) {
			if (thread instanceof BestGirlRanking.MoreRankLoader) thread.join();
		}
		// until the main thread takes the page, the grid's count is still its adapter's (a layout throws if not)
		assertEquals(week.getCount(), week.getAdapter().getCount());
		Feeds.waitUntil(() -> week.getCount() > 33);
		assertTrue(week.getCount() > 33);
	}

	/** A week's next page that fails to come ends its load: the dialog goes, a tap opens a picture again, the next load asks for that page again. */
	@Test
	public void rankingsFailedNextPageEndsItsLoad() throws Exception {
		BestGirlRanking ranking = ranking(0).get();
		java.util.List<Integer> asked = new java.util.concurrent.CopyOnWriteArrayList<Integer>();
		BeautyServer.register("rank", "week", r -> {
			asked.add(r.integer("times"));
			if (asked.size() == 1) throw new java.io.IOException("network");
			return new JSONArray();
		});
		try {
			more(ranking, 5);
			Feeds.waitUntil(() -> !ranking.progressDialog.isShowing());
			assertFalse(ranking.progressDialog.isShowing());
			((GridView) ranking.findViewById(R.id.bestgirl_rank_gridview_week)).performItemClick(null, 1, 1);
			Feeds.next(ranking, BestGirlDetails.class);
			more(ranking, 5);
			Feeds.waitUntil(() -> !ranking.progressDialog.isShowing());
		} finally {
			BeautyFeeds.start();
		}
		assertEquals(java.util.Arrays.asList(1, 1), asked);
	}

	/** Left while the week's next page loads, the ranking takes the page and a tap on the week opens its picture on return. */
	@Test
	public void rankingLeftWhileAPageLoadsOpensAPictureOnReturn() throws Exception {
		ActivityController<BestGirlRanking> ranking = ranking(0);
		CountDownLatch leave = new CountDownLatch(1);
		BeautyServer.register("rank", "week", r -> { leave.await(); return new JSONArray(); });
		try {
			more(ranking.get(), 5);
			ranking.pause();
			leave.countDown();
			Feeds.waitUntil(() -> !ranking.get().progressDialog.isShowing());
		} finally {
			BeautyFeeds.start();
		}
		ranking.resume();
		((GridView) ranking.get().findViewById(R.id.bestgirl_rank_gridview_week)).performItemClick(null, 1, 1);
		Feeds.next(ranking.get(), BestGirlDetails.class);
	}

	/** Closed (as when the phone turns) while the week's next page loads, the ranking takes the page without a crash. */
	@Test
	public void rankingClosedWhileAPageLoadsTakesItQuietly() throws Exception {
		ActivityController<BestGirlRanking> ranking = ranking(33);
		CountDownLatch close = new CountDownLatch(1);
		Object page = new JSONObject(com.privaria.zuimei.zuimei.api.ServerApi.getWeekRank(ranking.get().app.getLocation(), 1).body).get("data");
		BeautyServer.register("rank", "week", r -> { close.await(); return page; });
		try {
			more(ranking.get(), 5);
			ranking.pause().stop().destroy();
			close.countDown();
			Feeds.waitUntil(() -> !ranking.get().progressDialog.isShowing());
		} finally {
			BeautyFeeds.start();
		}
		assertTrue(ranking.get().imagesReady);
	}

	/** The grid of the pager whose first person passes first, if one shows. */
	private static GridView gridFirst(Activity screen, java.util.function.IntPredicate first) {
		ViewGroup pager = (ViewGroup) screen.findViewById(R.id.vPager);
		for (int i = 0; i < pager.getChildCount(); i++) {
			GridView grid = (GridView) ((PullToRefreshGridView) pager.getChildAt(i).findViewById(R.id.pull_refresh_grid)).getRefreshableView();
			if (grid.getAdapter() != null && grid.getAdapter().getCount() > 0 && first.test(((UserRank) grid.getAdapter().getItem(0)).getId())) return grid;
		}
		return null;
	}

	/** Ann, whose picture is liked most, and her likes; Bob signed in. */
	private static int[] annBySignedInBob() throws Exception {
		int ann = Feeds.account("ann" + System.nanoTime(), "woman");
		int likes = Feeds.mostLiked(BeautyFeeds.addPicture(ann, "ann's", "/Beauty/upload/m_ann.jpg"));
		while (BeautyServer.USERS.values().stream().filter(u -> u.optInt("sex") == 2).count() <= 20) {
			Feeds.account("girl" + System.nanoTime(), "woman");
		}
		String bob = "bob" + System.nanoTime();
		Feeds.account(bob, "man");
		Feeds.signIn(bob);
		return new int[] { ann, likes };
	}

	/** Ann comes first of the girls with her likes; tapping her opens her page; a pull adds the next page; the boys' tab shows boys. */
	private static void ranksGirlsByLikesAndBoysApart(Activity screen, int[] annAndLikes, int boysTitle) throws Exception {
		int ann = annAndLikes[0];
		Feeds.waitUntil(() -> gridFirst(screen, id -> id == ann) != null);
		GridView girls = gridFirst(screen, id -> id == ann);
		ViewGroup cell = (ViewGroup) girls.getAdapter().getView(0, null, girls);
		assertEquals(String.valueOf(annAndLikes[1]), ((TextView) ((ViewGroup) cell.getChildAt(1)).getChildAt(1)).getText().toString());
		cell.getChildAt(0).performClick();
		Intent page = Shadows.shadowOf(screen).getNextStartedActivity();
		assertEquals(BestGirlUserBrowse.class.getName(), page.getComponent().getClassName());
		assertEquals(ann, page.getIntExtra("ID", 0));
		assertEquals(20, girls.getAdapter().getCount());
		Feeds.pull((PullToRefreshGridView) girls.getParent().getParent(), true);
		Feeds.waitUntil(() -> girls.getAdapter().getCount() > 20);
		assertEquals(ann, ((UserRank) girls.getAdapter().getItem(0)).getId());
		assertEquals(true, girls.getAdapter().getCount() > 20);

		screen.findViewById(boysTitle).performClick();
		Feeds.waitUntil(() -> gridFirst(screen, id -> BeautyServer.USERS.get(id).optInt("sex") == 1) != null);
		assertNotNull(gridFirst(screen, id -> BeautyServer.USERS.get(id).optInt("sex") == 1));
	}

	@Test
	public void mainBoardRanksCharmingGirlsAndKindBoys() throws Exception {
		int[] annAndLikes = annBySignedInBob();
		BestGirlMainBoard board = Feeds.tab(Feeds.tabs(), R.id.radio_ranking, "ranking", BestGirlMainBoard.class);
		ranksGirlsByLikesAndBoysApart(board, annAndLikes, R.id.title_kind_boy);
	}

	@Test
	public void popularRanksCharmingBeautiesAndBoys() throws Exception {
		int[] annAndLikes = annBySignedInBob();
		BestGirlPopular popular = Feeds.tab(Feeds.tabs(), R.id.radio_popular, "popular", BestGirlPopular.class);
		ranksGirlsByLikesAndBoysApart(popular, annAndLikes, R.id.title_boy);
	}

	/** Started from a ranking notification (id 14), the popular tab still loads its ranking and switches to the boys. */
	@Test
	public void popularAfterARankingNotificationRanksBeautiesAndBoys() throws Exception {
		int[] annAndLikes = annBySignedInBob();
		Intent intent = new Intent(Feeds.tabs().getIntent()).putExtra("notification_msg_id", 14);
		BestGirlTabActivity tabs = Robolectric.buildActivity(BestGirlTabActivity.class, intent).setup().get();
		ranksGirlsByLikesAndBoysApart(Feeds.tab(tabs, R.id.radio_popular, "popular", BestGirlPopular.class), annAndLikes, R.id.title_boy);
	}
}
