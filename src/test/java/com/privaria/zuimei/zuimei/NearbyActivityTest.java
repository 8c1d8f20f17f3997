package com.privaria.zuimei.zuimei;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.widget.ListView;

import com.privaria.zuimei.R;
import com.privaria.zuimei.zuimei.api.ApiService;
import com.privaria.zuimei.zuimei.api.model.UserSearch;
import com.privaria.zuimei.zuimei.view.PullToRefreshListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import standin.BeautyServer;

/** The people nearby, as the my page opens them once locating is allowed: one is followed. */
@RunWith(RobolectricTestRunner.class)
public class NearbyActivityTest {

	private static void locate() {
		Location here = new Location(LocationManager.GPS_PROVIDER);
		here.setLongitude(116.41);
		here.setLatitude(39.91);
		LocationManager locations = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
		shadowOf(locations).setLastKnownLocation(LocationManager.GPS_PROVIDER, here);
	}

	@Test
	public void listsPeopleNearbyAndFollowsOne() throws Exception {
		String ann = "ann" + System.nanoTime(), bob = "bob" + System.nanoTime();
		Feeds.account(ann, "woman");
		int bobUid = Feeds.account(bob, "man");
		ApiService.uploadLocation(MePages.session(bob), "116.40", "39.90");
		locate();
		MoreOrMeAcitivity me = MePages.myPage(ann);
		BestGirlApp app = (BestGirlApp) me.getApplication();
		MePages.tap(me, 12);
		ShadowDialog.getLatestDialog().findViewById(R.id.nearby_dialog_ok_btn).performClick();
		NearbyActivity nearby = Feeds.next(me, NearbyActivity.class);
		ListView list = (ListView) ((PullToRefreshListView) nearby.findViewById(R.id.nearby_pull_refresh_list)).getRefreshableView();
		Feeds.waitUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() >= 2);
		assertEquals(2, list.getAdapter().getCount());
		assertTrue(MePages.shows(list, bob));

		list.getChildAt(1).findViewById(R.id.bt_follow).performClick();
		Feeds.waitUntil(() -> !ShadowDialog.getLatestDialog().isShowing());
		List<?> follows = ApiService.getUserFollow(app.getLocation(), 0, 0);
		assertEquals(1, follows.size());
		assertEquals(bobUid, ((UserSearch) follows.get(0)).getId());
	}

	/** A nearby list that fails to load (here the session has ended) still closes the wait. */
	@Test
	public void failedLoadClosesTheWait() throws Exception {
		String ann = "ann" + System.nanoTime();
		int annUid = Feeds.account(ann, "woman");
		locate();
		MoreOrMeAcitivity me = MePages.myPage(ann);
		BeautyServer.closeSessions(annUid);
		MePages.tap(me, 12);
		ShadowDialog.getLatestDialog().findViewById(R.id.nearby_dialog_ok_btn).performClick();
		Feeds.next(me, NearbyActivity.class);
		Feeds.waitUntil(() -> !ShadowDialog.getLatestDialog().isShowing());
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
	}
}
