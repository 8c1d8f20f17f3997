package com.privaria.zuimei.zuimei;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.ListView;

import com.privaria.zuimei.R;
import com.privaria.zuimei.zuimei.api.ApiService;
import com.privaria.zuimei.zuimei.view.PullToRefreshListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import standin.BeautyMe;
import standin.BeautyServer;

/** The my page of the signed-in user: its header, menu rows, settings and profile edit. */
@RunWith(RobolectricTestRunner.class)
public class MyPageTest {

	@Test
	public void blacklistedUserIsListedAndTakenOff() throws Exception {
		String ann = "ann" + System.nanoTime(), bob = "bob" + System.nanoTime();
		Feeds.account(ann, "woman");
		int bobUid = Feeds.account(bob, "man");
		ApiService.setBlacklistStatus(MePages.session(ann), bobUid, 1);
		BlackUserActivity black = MePages.row(ann, 10, BlackUserActivity.class);
		ListView list = MePages.rows(black, 1);
		assertTrue(MePages.shows(list, bob));

		list.getChildAt(0).findViewById(R.id.bt_follow).performClick();
		Feeds.waitUntil(() -> list.getAdapter().getCount() == 0);
		assertEquals("取消拉黑成功", ShadowToast.getTextOfLatestToast());
		assertEquals(0, ApiService.getBlackList(MePages.session(ann), 0).size());
	}

	/** The rows stay laid out while a pull-down reloads the blacklist, and come back after it. */
	@Test
	public void blacklistPulledDownListsItsUsersAgain() throws Exception {
		String ann = "ann" + System.nanoTime(), bob = "bob" + System.nanoTime();
		Feeds.account(ann, "woman");
		int bobUid = Feeds.account(bob, "man");
		ApiService.setBlacklistStatus(MePages.session(ann), bobUid, 1);
		BlackUserActivity black = MePages.row(ann, 10, BlackUserActivity.class);
		ListView list = MePages.rows(black, 1);
		PullToRefreshListView pull = (PullToRefreshListView) black.findViewById(R.id.gifts_pull_refresh_list);
		Feeds.pull(pull, false);
		assertTrue(MePages.shows(list, bob));
		Feeds.waitUntil(() -> !pull.isRefreshing());
		assertTrue(MePages.shows(list, bob));
	}

	@Test
	public void helpQuestionOpensItsAnswer() throws Exception {
		String ann = "ann" + System.nanoTime();
		Feeds.account(ann, "woman");
		BeautyMe.addHelp("How do I get gold " + ann, "Claim it free each day");
		BestGirlHelpInfo help = MePages.row(ann, 13, BestGirlHelpInfo.class);
		ListView list = (ListView) help.findViewById(R.id.list_help_info);
		Feeds.waitUntil(() -> MePages.shows(list, ann));
		int row = 0;
		while (!((TextView) ((ViewGroup) list.getChildAt(row)).getChildAt(0)).getText().toString().endsWith(ann)) row++;
		TextView answer = (TextView) ((ViewGroup) list.getChildAt(row)).getChildAt(1);
		assertEquals(View.GONE, answer.getVisibility());
		shadowOf(list).performItemClick(row);
		shadowOf(list).populateItems();
		answer = (TextView) ((ViewGroup) list.getChildAt(row)).getChildAt(1);
		assertEquals("Claim it free each day", answer.getText().toString());
		assertEquals(View.VISIBLE, answer.getVisibility());
	}

	@Test
	public void administratorApprovesAnAuthenticationPicture() throws Exception {
		String admin = "admin" + System.nanoTime(), bob = "bob" + System.nanoTime();
		Feeds.account(admin, "woman");
		int bobUid = Feeds.account(bob, "man");
		BeautyServer.USERS.get(bobUid).put("authpic", "/Beauty/upload/auth.jpg");
		BestGirlApp.initialized = true;
		try {
			BestgirlVerifyActivity verify = MePages.row(admin, 0, BestgirlVerifyActivity.class);
			ListView list = (ListView) ((PullToRefreshListView) verify.findViewById(R.id.bestgirl_verify_listview)).getRefreshableView();
			Feeds.waitUntil(() -> verify.items.size() > 0);
			int row = verify.itemIds.indexOf(bobUid);
			shadowOf(list).populateItems();
			list.getChildAt(row).findViewById(R.id.verify_success_btn).performClick();
			Feeds.waitUntil(() -> !verify.itemIds.contains(bobUid));
			assertEquals(1, BeautyServer.USERS.get(bobUid).optInt("verify"));
		} finally {
			BestGirlApp.initialized = false;
		}
	}

	@Test
	public void pullDownListsTheAuthenticationPicturesAgain() throws Exception {
		String admin = "admin" + System.nanoTime();
		Feeds.account(admin, "woman");
		int bobUid = Feeds.account("bob" + System.nanoTime(), "man");
		BeautyServer.USERS.get(bobUid).put("authpic", "/Beauty/upload/auth.jpg");
		BestGirlApp.initialized = true;
		try {
			BestgirlVerifyActivity verify = MePages.row(admin, 0, BestgirlVerifyActivity.class);
			PullToRefreshListView pull = (PullToRefreshListView) verify.findViewById(R.id.bestgirl_verify_listview);
			ListView list = (ListView) pull.getRefreshableView();
			Feeds.waitUntil(() -> verify.itemIds.contains(bobUid));
			Feeds.pull(pull, false);
			// the list's count is its adapter's while the pictures come again (a layout throws if not)
			assertEquals(list.getAdapter().getCount(), list.getCount());
			Feeds.waitUntil(() -> verify.itemIds.contains(bobUid));
			assertTrue(verify.itemIds.contains(bobUid));
		} finally {
			BestGirlApp.initialized = false;
		}
	}

	@Test
	public void settingsClearTheCacheAndToggleLocating() throws Exception {
		String ann = "ann" + System.nanoTime();
		Feeds.account(ann, "woman");
		MoreOrMeAcitivity me = MePages.myPage(ann);
		me.findViewById(R.id.setting).performClick();
		SettingActivity settings = Feeds.next(me, SettingActivity.class);
		ListView list = (ListView) settings.findViewById(R.id.list_options);
		shadowOf(list).performItemClick(0);
		Feeds.waitUntil(() -> !settings.dialog.isShowing());
		assertEquals(settings.getString(R.string.bestgirl_toast_cache_dellok), ShadowToast.getTextOfLatestToast());
		shadowOf(list).performItemClick(1);
		assertTrue(settings.getSharedPreferences(PrefKeys.locateKey, 0).getBoolean(PrefKeys.autoValue, false));
		assertTrue(MePages.shows(list, settings.getString(R.string.bestgirl_autolocate_close)));
	}

	@Test
	public void profileEditRenamesTheAccountButNotToATakenName() throws Exception {
		String ann = "ann" + System.nanoTime(), bob = "bob" + System.nanoTime();
		int annUid = Feeds.account(ann, "woman");
		Feeds.account(bob, "man");
		MoreOrMeAcitivity me = MePages.myPage(ann);
		me.findViewById(R.id.layout_userinfo).performClick();
		UserEditActivity edit = Feeds.next(me, UserEditActivity.class);
		EditText nickname = (EditText) edit.findViewById(R.id.ed_nickname);
		assertEquals(ann, nickname.getText().toString());
		nickname.setText(bob);
		edit.findViewById(R.id.bt_ok).performClick();
		Feeds.waitUntil(() -> !edit.progressDialog.isShowing());
		assertEquals("修改失败，昵称已存在！", ShadowToast.getTextOfLatestToast());
		assertEquals(ann, BeautyServer.USERS.get(annUid).getString("uname"));

		nickname.setText("Annie" + annUid);
		edit.findViewById(R.id.bt_ok).performClick();
		Feeds.waitUntil(edit::isFinishing);
		assertEquals("Annie" + annUid, BeautyServer.USERS.get(annUid).getString("uname"));
		assertEquals("Annie" + annUid, edit.account.getApiClient().getUname());
	}

	@Test
	public void myPageRefreshShowsNewFansAndOpensTheActivity() throws Exception {
		String ann = "ann" + System.nanoTime(), bob = "bob" + System.nanoTime();
		int annUid = Feeds.account(ann, "woman");
		Feeds.account(bob, "man");
		MoreOrMeAcitivity me = MePages.myPage(ann);
		TextView fans = (TextView) me.findViewById(R.id.tx_fans);
		assertEquals("0", fans.getText().toString());
		ApiService.followPerson(MePages.session(bob), annUid, 1);
		me.findViewById(R.id.refresh).performClick();
		Feeds.waitUntil(() -> "1".equals(fans.getText().toString()));
		assertEquals("1", fans.getText().toString());

		String picture = "http://server.example/Beauty/upload/activity.jpg";
		BeautyMe.setActivity(picture);
		MePages.tap(me, 5);
		assertEquals(picture, Feeds.next(me, ActDetail.class).getIntent().getStringExtra("url"));
	}
}
