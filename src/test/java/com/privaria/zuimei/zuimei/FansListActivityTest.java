package com.privaria.zuimei.zuimei;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.Button;
import android.widget.ListView;

import com.privaria.zuimei.R;
import com.privaria.zuimei.zuimei.api.ApiService;
import com.privaria.zuimei.zuimei.view.PullToRefreshListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import standin.BeautyServer;

/** My fans and my follows, as the my page's buttons open them: a fan followed back from the list. */
@RunWith(RobolectricTestRunner.class)
public class FansListActivityTest {

	private static ListView open(MoreOrMeAcitivity me, int button, int count) throws Exception {
		me.findViewById(button).performClick();
		FansListActivity screen = Feeds.next(me, FansListActivity.class);
		ListView list = (ListView) ((PullToRefreshListView) screen.findViewById(R.id.pull_refresh_list)).getRefreshableView();
		Feeds.waitUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() >= count);
		return list;
	}

	@Test
	public void fanIsListedAndFollowedBack() throws Exception {
		String ann = "ann" + System.nanoTime(), bob = "bob" + System.nanoTime();
		int annUid = Feeds.account(ann, "woman");
		Feeds.account(bob, "man");
		ApiService.followPerson(MePages.session(bob), annUid, 1);
		MoreOrMeAcitivity me = MePages.myPage(ann);

		ListView fans = open(me, R.id.bt_fans, 1);
		assertTrue(MePages.shows(fans, bob));
		Button follow = (Button) fans.getChildAt(0).findViewById(R.id.bt_follow);
		assertEquals(me.getString(R.string.bestgirl_attention), follow.getText().toString());
		follow.performClick();
		Feeds.waitUntil(() -> !ShadowDialog.getLatestDialog().isShowing());

		assertTrue(MePages.shows(open(me, R.id.bt_attention, 1), bob));
	}

	/** A list that fails to load (here the session has ended) closes the wait and says so. */
	@Test
	public void failedLoadClosesTheWaitAndSaysSo() throws Exception {
		String ann = "ann" + System.nanoTime();
		int annUid = Feeds.account(ann, "woman");
		MoreOrMeAcitivity me = MePages.myPage(ann);
		BeautyServer.closeSessions(annUid);
		me.findViewById(R.id.bt_fans).performClick();
		FansListActivity screen = Feeds.next(me, FansListActivity.class);
		Feeds.waitUntil(() -> !ShadowDialog.getLatestDialog().isShowing());
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		assertEquals(screen.getString(R.string.bestgirl_get_data_fail), ShadowToast.getTextOfLatestToast());
	}
}
