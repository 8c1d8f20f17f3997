package com.privaria.zuimei.zuimei;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.privaria.zuimei.R;
import com.privaria.zuimei.zuimei.view.PullToRefreshListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.util.List;

import standin.BeautyFeeds;

/** The search as the my page's "find people" opens it: pictures by title, then people by name. */
@RunWith(RobolectricTestRunner.class)
public class BestGirlSearchTest {

	@Test
	public void findsPicturesByTitleAndPeopleByName() throws Exception {
		String ann = "ann" + System.nanoTime(), title = "dune" + System.nanoTime();
		int uid = Feeds.account(ann, "woman");
		BeautyFeeds.addPicture(uid, title, "/Beauty/upload/m_dune.jpg");
		Feeds.signIn(ann);
		MoreOrMeAcitivity me = Robolectric.buildActivity(MoreOrMeAcitivity.class).setup().get();
		ListView options = (ListView) me.findViewById(R.id.list_options);
		int row = 0;
		while (options.getAdapter().getItemId(row) != 9) row++;
		shadowOf(options).performItemClick(row);
		BestGirlSearch search = Feeds.next(me, BestGirlSearch.class);
		ListView results = (ListView) ((PullToRefreshListView) search.findViewById(R.id.bestgirl_search_listview)).getRefreshableView();
		Feeds.waitUntil(() -> results.getAdapter() != null && results.getAdapter().getCount() > 0);
		EditText text = (EditText) search.findViewById(R.id.bestgirl_search_search_edittext);

		text.setText(title);
		Feeds.waitUntil(() -> results.getAdapter().getCount() == 1);
		assertEquals(title, shown(results));
		shadowOf(results).performItemClick(0);
		BestGirlDetails details = Feeds.next(search, BestGirlDetails.class);
		Feeds.waitUntil(() -> ((TextView) details.findViewById(R.id.title_view)).getText().length() > 0);
		assertEquals(title, ((TextView) details.findViewById(R.id.title_view)).getText().toString());

		search.findViewById(R.id.bestgirl_search_user_radio).performClick();
		text.setText(ann);
		Feeds.waitUntil(() -> results.getAdapter().getCount() == 1 && ann.equals(shown(results)));
		shadowOf(results).performItemClick(0);
		Intent page = shadowOf(search).getNextStartedActivity();
		assertEquals(BestGirlUserBrowse.class.getName(), page.getComponent().getClassName());
		assertEquals(uid, page.getIntExtra("ID", 0));
	}

	@Test
	public void aClosedSearchIsNotKeptByTheApp() throws Exception {
		ActivityController<BestGirlSearch> search = Robolectric.buildActivity(BestGirlSearch.class).setup();
		search.get().findViewById(R.id.bt_back).performClick();
		search.pause().stop().destroy();
		Field screens = BestGirlApp.class.getDeclaredField("activityStack");
		screens.setAccessible(true);
		assertFalse(((List) screens.get(RuntimeEnvironment.getApplication())).contains(search.get()));
	}

	/** A pull up at the end of the pictures found brings the next page of them. */
	@Test
	public void pullUpBringsTheNextPageOfPictures() throws Exception {
		String ann = "ann" + System.nanoTime(), title = "dune" + System.nanoTime();
		int uid = Feeds.account(ann, "woman");
		for (int i = 0; i < 21; i++) BeautyFeeds.addPicture(uid, title, "/Beauty/upload/m_dune.jpg");
		Feeds.signIn(ann);
		BestGirlSearch search = Robolectric.buildActivity(BestGirlSearch.class).setup().get();
		PullToRefreshListView pull = (PullToRefreshListView) search.findViewById(R.id.bestgirl_search_listview);
		ListView results = (ListView) pull.getRefreshableView();
		Feeds.waitUntil(() -> results.getAdapter() != null && results.getAdapter().getCount() > 0);
		((EditText) search.findViewById(R.id.bestgirl_search_search_edittext)).setText(title);
		Feeds.waitUntil(() -> results.getCount() == 20);

		Feeds.pull(pull, true);
		for (Thread thread : Thread.getAllStackTraces().keySet()) {
			if (thread instanceof BestGirlSearch.SearchThread) thread.join();
		}
		// until the main thread takes the page, the list's count is still its adapter's (a layout throws if not)
		assertEquals(results.getCount(), results.getAdapter().getCount());
		Feeds.waitUntil(() -> results.getCount() == 21);
		assertEquals(21, results.getCount());
	}

	/** The title of the first result row. */
	private static String shown(ListView results) {
		return ((TextView) results.getAdapter().getView(0, null, results)
				.findViewById(R.id.bestgirl_search_listview_title_textview)).getText().toString();
	}
}
