package com.privaria.zuimei.zuimei;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;

import com.privaria.zuimei.R;
import com.privaria.zuimei.zuimei.api.ApiService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The my page's menu rows of the signed-in user: blacklist, help, verification, settings. */
@RunWith(RobolectricTestRunner.class)
public class MyPageTest {

	/** Signs name in, opens the my page and taps the menu row of that id; returns what it starts. */
	private static Intent tapRow(String name, long id) throws Exception {
		MePages.signIn(name);
		MoreOrMeAcitivity me = Robolectric.buildActivity(MoreOrMeAcitivity.class).setup().get();
		ListView options = (ListView) me.findViewById(R.id.list_options);
		int row = 0;
		while (options.getAdapter().getItemId(row) != id) row++;
		shadowOf(options).performItemClick(row);
		return shadowOf(me).getNextStartedActivity();
	}

	@Test
	public void blacklistedUserIsListedAndTakenOff() throws Exception {
		String ann = "ann" + System.nanoTime(), bob = "bob" + System.nanoTime();
		MePages.account(ann, "woman");
		int bobUid = MePages.account(bob, "man");
		ApiService.postFlagWithTwoIds(MePages.session(ann), bobUid, 1);
		BlackUserActivity black = Robolectric.buildActivity(BlackUserActivity.class, tapRow(ann, 10)).setup().get();
		ListView list = MePages.rows(black, 1);
		assertTrue(MePages.shows(list, bob));

		list.getChildAt(0).findViewById(R.id.bt_follow).performClick();
		MePages.await(() -> list.getAdapter().getCount() == 0);
		assertEquals("取消拉黑成功", ShadowToast.getTextOfLatestToast());
		assertEquals(0, ApiService.getBlackList(MePages.session(ann), 0).size());
	}
}
