package com.privaria.zuimei.zuimei;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.GridView;

import com.privaria.zuimei.R;
import com.privaria.zuimei.zuimei.pay.BestgirlSelectPayActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import standin.BeautyMe;
import standin.BeautyServer;

/** A gift bought with gold on a user page, then in the receiver's gifts on her my page. */
@RunWith(RobolectricTestRunner.class)
public class GiftsTest {

	@Test
	public void giftBoughtWithGoldShowsInTheReceiversGifts() throws Exception {
		String ann = "ann" + System.nanoTime(), bob = "bob" + System.nanoTime();
		int annUid = Feeds.account(ann, "woman");
		int bobUid = Feeds.account(bob, "man");
		if (BeautyMe.GIFTS.isEmpty()) BeautyMe.addGift("Rose", "/Beauty/upload/rose.png", 10, 2, 1);
		BeautyServer.USERS.get(bobUid).put("golds", 15);
		Feeds.signIn(bob);
		GiftSendActivity send = Robolectric.buildActivity(GiftSendActivity.class,
				new Intent().putExtra("userId", annUid)).setup().get();
		GridView grid = (GridView) send.findViewById(R.id.gift_gridview);
		Feeds.waitUntil(() -> grid.getAdapter().getCount() > 0);
		shadowOf(grid).populateItems();
		grid.getChildAt(0).findViewById(R.id.bt_send_gift).performClick();
		Feeds.waitUntil(() -> BeautyServer.USERS.get(bobUid).optInt("golds") == 5 && !send.progressDialog.isShowing());
		assertEquals(send.getString(R.string.bestgirl_send_gift_successed), ShadowToast.getTextOfLatestToast());

		grid.getChildAt(0).findViewById(R.id.bt_send_gift).performClick();
		Feeds.waitUntil(() -> !send.progressDialog.isShowing());
		assertEquals(send.getString(R.string.bestgirl_coins_not_enough), ShadowToast.getTextOfLatestToast());
		assertEquals(BestgirlSelectPayActivity.class.getName(), shadowOf(send).getNextStartedActivity().getComponent().getClassName());

		MoreOrMeAcitivity me = MePages.myPage(ann);
		me.findViewById(R.id.bt_gift).performClick();
		GiftsMyActivity mine = Feeds.next(me, GiftsMyActivity.class);
		assertTrue(MePages.shows(MePages.rows(mine, 1), "Rose"));
	}

	@Test
	public void giftRefusedForAnEndedSessionSaysSoAndOpensTheLogin() throws Exception {
		String ann = "ann" + System.nanoTime(), bob = "bob" + System.nanoTime();
		int annUid = Feeds.account(ann, "woman");
		int bobUid = Feeds.account(bob, "man");
		if (BeautyMe.GIFTS.isEmpty()) BeautyMe.addGift("Rose", "/Beauty/upload/rose.png", 10, 2, 1);
		BeautyServer.USERS.get(bobUid).put("golds", 15);
		Feeds.signIn(bob);
		GiftSendActivity send = Robolectric.buildActivity(GiftSendActivity.class,
				new Intent().putExtra("userId", annUid)).setup().get();
		GridView grid = (GridView) send.findViewById(R.id.gift_gridview);
		Feeds.waitUntil(() -> grid.getAdapter().getCount() > 0);
		shadowOf(grid).populateItems();
		BeautyServer.register("third", "givegift", r -> BeautyServer.sessionOut());
		try {
			grid.getChildAt(0).findViewById(R.id.bt_send_gift).performClick();
			Feeds.waitUntil(() -> send.getString(R.string.exception_session_out).equals(ShadowToast.getTextOfLatestToast()));
			Thread.sleep(200);
			shadowOf(android.os.Looper.getMainLooper()).idle();
			assertEquals(LoginActivity.class.getName(), shadowOf(send).getNextStartedActivity().getComponent().getClassName());
		} finally {
			BeautyMe.start();
		}
	}
}
