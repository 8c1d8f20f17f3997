package com.privaria.zuimei.zuimei;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.privaria.zuimei.R;
import com.privaria.zuimei.zuimei.view.PullToRefreshGridView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import standin.BeautyFeeds;

/** A user's page as the rankings open it (extra "ID"), the charm ranking it opens, and one's own pictures edited. */
@RunWith(RobolectricTestRunner.class)
public class BestGirlUserBrowseTest {

	private int ann;

	private BestGirlUserBrowse annsPageSeenByBob() throws Exception {
		String name = "ann" + System.nanoTime();
		ann = Feeds.account(name, "woman");
		BeautyFeeds.addPicture(ann, "sea", "/Beauty/upload/m_sea.jpg");
		BeautyFeeds.PICTURES.get(BeautyFeeds.addPicture(ann, "sky", "/Beauty/upload/m_sky.jpg")).put("likes", 7);
		String bob = "bob" + System.nanoTime();
		Feeds.account(bob, "man");
		Feeds.signIn(bob);
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), BestGirlUserBrowse.class).putExtra("ID", ann);
		BestGirlUserBrowse page = Robolectric.buildActivity(BestGirlUserBrowse.class, intent).setup().get();
		GridView photos = (GridView) ((PullToRefreshGridView) page.findViewById(R.id.pull_refresh_grid)).getRefreshableView();
		Feeds.waitUntil(() -> photos.getCount() == 2);
		assertEquals(name, ((TextView) page.findViewById(R.id.title_user_name)).getText().toString());
		assertEquals(2, photos.getCount());
		return page;
	}

	/** The follow button follows her: her fans, counted by the server, go to 1. */
	@Test
	public void showsPicturesAndFollowsOnTap() throws Exception {
		BestGirlUserBrowse page = annsPageSeenByBob();
		TextView fans = (TextView) page.findViewById(R.id.text_fanNums);
		assertEquals("0", fans.getText().toString());
		page.findViewById(R.id.image_mark).performClick();
		Feeds.waitUntil(() -> "1".equals(fans.getText().toString()));
		assertEquals("1", fans.getText().toString());
	}

	@Test
	public void opensHerCharmRanking() throws Exception {
		BestGirlUserBrowse page = annsPageSeenByBob();
		page.findViewById(R.id.line_sex).performClick();
		RankManorGirlActivity rank = Feeds.next(page, RankManorGirlActivity.class);
		TextView value = (TextView) rank.findViewById(R.id.textView2);
		Feeds.waitUntil(() -> value.getText().toString().endsWith("7"));
		assertEquals("魅力值：7", value.getText().toString());
	}

	/** The my page's photo count opens her pictures; all selected and deleted leave the server too. */
	@Test
	public void photoEditDeletesSelectedPictures() throws Exception {
		String name = "ann" + System.nanoTime();
		ann = Feeds.account(name, "woman");
		int sea = BeautyFeeds.addPicture(ann, "sea", "/Beauty/upload/m_sea.jpg"), sky = BeautyFeeds.addPicture(ann, "sky", "/Beauty/upload/m_sky.jpg");
		Feeds.signIn(name);
		MoreOrMeAcitivity me = Robolectric.buildActivity(MoreOrMeAcitivity.class).setup().get();
		me.findViewById(R.id.tx_photoNO).performClick();
		PhotoEditActivity edit = Feeds.next(me, PhotoEditActivity.class);
		ListView photos = (ListView) edit.findViewById(R.id.list_photo);
		Feeds.waitUntil(() -> photos.getAdapter() != null && photos.getAdapter().getCount() == 2);
		assertEquals(2, photos.getAdapter().getCount());

		edit.findViewById(R.id.bt_selectall).performClick();
		edit.findViewById(R.id.bt_delselected).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.bt_ok).performClick();
		Feeds.waitUntil(() -> photos.getAdapter().getCount() == 0);
		assertEquals(0, photos.getAdapter().getCount());
		assertEquals(false, BeautyFeeds.PICTURES.containsKey(sea) || BeautyFeeds.PICTURES.containsKey(sky));
	}

	/** Without network no list loads; the edit buttons and the menu key then work on no pictures. */
	@Test
	public void photoEditWithoutNetworkKeepsItsButtons() throws Exception {
		org.robolectric.Shadows.shadowOf((android.net.ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(android.content.Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		PhotoEditActivity edit = Robolectric.buildActivity(PhotoEditActivity.class).setup().get();
		edit.findViewById(R.id.bt_selectall).performClick();
		edit.findViewById(R.id.bt_delselected).performClick();
		edit.onKeyDown(android.view.KeyEvent.KEYCODE_MENU, new android.view.KeyEvent(android.view.KeyEvent.ACTION_DOWN, android.view.KeyEvent.KEYCODE_MENU));
		assertEquals(edit.getString(R.string.bestgirl_no_phote_selected), org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
	}
}
