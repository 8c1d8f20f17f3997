package com.privaria.zuimei.zuimei;

import static org.junit.Assert.assertEquals;

import android.widget.GridView;
import android.widget.TextView;

import com.privaria.zuimei.R;
import com.privaria.zuimei.zuimei.view.PullToRefreshGridView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.BeautyFeeds;

/** The feeds behind the social app's tabs: plaza, popular and the main board, as a user taps and pulls them. */
@RunWith(RobolectricTestRunner.class)
public class BestGirlTabsTest {

	@Test
	public void plazzaShowsNewestPicturesMoreOnPullUpAgainOnPullDownAndOpensOne() throws Exception {
		String ann = "ann" + System.nanoTime();
		int uid = Feeds.account(ann, "woman");
		for (int i = 0; i < 33; i++) BeautyFeeds.addPicture(uid, "pic" + i, "/Beauty/upload/m_" + ann + i + ".jpg");
		Feeds.signIn(ann);
		BestGirlPlazza plazza = Feeds.tab(Feeds.tabs(), R.id.radio_plazza, "plazza", BestGirlPlazza.class);
		PullToRefreshGridView pull = (PullToRefreshGridView) plazza.findViewById(R.id.pull_refresh_grid);
		GridView grid = (GridView) pull.getRefreshableView();
		Feeds.waitUntil(() -> grid.getCount() > 0);
		assertEquals(32, grid.getCount());

		Feeds.pull(pull, true);
		Feeds.waitUntil(() -> grid.getCount() > 32);
		assertEquals(Math.min(64, BeautyFeeds.PICTURES.size()), grid.getCount());
		Feeds.pull(pull, false);
		Feeds.waitUntil(() -> grid.getCount() == 32);
		assertEquals(32, grid.getCount());

		grid.performItemClick(grid.getAdapter().getView(0, null, grid), 0, 0);
		BestGirlDetails details = Feeds.next(plazza, BestGirlDetails.class);
		Feeds.waitUntil(() -> ((TextView) details.findViewById(R.id.title_view)).getText().length() > 0);
		assertEquals(BeautyFeeds.PICTURES.get(BeautyFeeds.PICTURES.size()).getString("ptitle"),
				((TextView) details.findViewById(R.id.title_view)).getText().toString());
	}
}
