package com.privaria.zuimei.zuimei;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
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
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import standin.BeautyMe;
import standin.BeautyServer;

/** The my page of the signed-in user: its header, menu rows, settings and profile edit. */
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

	@Test
	public void helpQuestionOpensItsAnswer() throws Exception {
		String ann = "ann" + System.nanoTime();
		MePages.account(ann, "woman");
		BeautyMe.addHelp("How do I get gold " + ann, "Claim it free each day");
		BestGirlHelpInfo help = Robolectric.buildActivity(BestGirlHelpInfo.class, tapRow(ann, 13)).setup().get();
		ListView list = (ListView) help.findViewById(R.id.list_help_info);
		MePages.await(() -> MePages.shows(list, ann));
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
		MePages.account(admin, "woman");
		int bobUid = MePages.account(bob, "man");
		BeautyServer.USERS.get(bobUid).put("authpic", "/Beauty/upload/auth.jpg");
		BestGirlApp.initialized = true;
		try {
			BestgirlVerifyActivity verify = Robolectric.buildActivity(BestgirlVerifyActivity.class, tapRow(admin, 0)).setup().get();
			ListView list = (ListView) ((PullToRefreshListView) verify.findViewById(R.id.bestgirl_verify_listview)).getRefreshableView();
			MePages.await(() -> verify.items.size() > 0);
			int row = verify.itemIds.indexOf(bobUid);
			shadowOf(list).populateItems();
			list.getChildAt(row).findViewById(R.id.verify_success_btn).performClick();
			MePages.await(() -> !verify.itemIds.contains(bobUid));
			assertEquals(1, BeautyServer.USERS.get(bobUid).optInt("verify"));
		} finally {
			BestGirlApp.initialized = false;
		}
	}

	@Test
	public void settingsClearTheCacheToggleLocatingAndLogOut() throws Exception {
		String ann = "ann" + System.nanoTime();
		MePages.account(ann, "woman");
		BestGirlApp app = MePages.signIn(ann);
		app.setTabActivity(Robolectric.buildActivity(BestGirlTabActivity.class).get());
		MoreOrMeAcitivity me = Robolectric.buildActivity(MoreOrMeAcitivity.class).setup().get();
		me.findViewById(R.id.setting).performClick();
		SettingActivity settings = Robolectric.buildActivity(SettingActivity.class, shadowOf(me).getNextStartedActivity()).setup().get();
		ListView list = (ListView) settings.findViewById(R.id.list_options);
		shadowOf(list).performItemClick(0);
		MePages.await(() -> !settings.dialog.isShowing());
		assertEquals(settings.getString(R.string.bestgirl_toast_cache_dellok), ShadowToast.getTextOfLatestToast());
		shadowOf(list).performItemClick(1);
		assertTrue(settings.getSharedPreferences(PrefKeys.locateKey, 0).getBoolean(PrefKeys.autoValue, false));
		assertTrue(MePages.shows(list, settings.getString(R.string.bestgirl_autolocate_close)));

		shadowOf(list).performItemClick(2);
		assertEquals(false, app.isReady());
		assertEquals(BestGirlMain.class.getName(), shadowOf(settings).getNextStartedActivity().getComponent().getClassName());
		assertTrue(settings.isFinishing());
	}

	@Test
	public void profileEditRenamesTheAccountButNotToATakenName() throws Exception {
		String ann = "ann" + System.nanoTime(), bob = "bob" + System.nanoTime();
		int annUid = MePages.account(ann, "woman");
		MePages.account(bob, "man");
		MePages.signIn(ann);
		MoreOrMeAcitivity me = Robolectric.buildActivity(MoreOrMeAcitivity.class).setup().get();
		me.findViewById(R.id.layout_userinfo).performClick();
		UserEditActivity edit = Robolectric.buildActivity(UserEditActivity.class, shadowOf(me).getNextStartedActivity()).setup().get();
		EditText nickname = (EditText) edit.findViewById(R.id.ed_nickname);
		assertEquals(ann, nickname.getText().toString());
		nickname.setText(bob);
		edit.findViewById(R.id.bt_ok).performClick();
		MePages.await(() -> !edit.progressDialog.isShowing());
		assertEquals("修改失败，昵称已存在！", ShadowToast.getTextOfLatestToast());
		assertEquals(ann, BeautyServer.USERS.get(annUid).getString("uname"));

		nickname.setText("Annie" + annUid);
		edit.findViewById(R.id.bt_ok).performClick();
		MePages.await(edit::isFinishing);
		assertEquals("Annie" + annUid, BeautyServer.USERS.get(annUid).getString("uname"));
		assertEquals("Annie" + annUid, edit.account.getApiClient().getUname());
	}

	@Test
	public void myPageRefreshShowsNewFansAndOpensTheActivity() throws Exception {
		String ann = "ann" + System.nanoTime(), bob = "bob" + System.nanoTime();
		int annUid = MePages.account(ann, "woman");
		MePages.account(bob, "man");
		MePages.signIn(ann);
		MoreOrMeAcitivity me = Robolectric.buildActivity(MoreOrMeAcitivity.class).setup().get();
		TextView fans = (TextView) me.findViewById(R.id.tx_fans);
		assertEquals("0", fans.getText().toString());
		ApiService.postFlagWithIdsStr(MePages.session(bob), annUid, 1);
		me.findViewById(R.id.refresh).performClick();
		MePages.await(() -> "1".equals(fans.getText().toString()));
		assertEquals("1", fans.getText().toString());

		String picture = "http://server.example/Beauty/upload/activity.jpg";
		BeautyMe.setActivity(picture);
		ListView options = (ListView) me.findViewById(R.id.list_options);
		int row = 0;
		while (options.getAdapter().getItemId(row) != 5) row++;
		shadowOf(options).performItemClick(row);
		MePages.await(() -> shadowOf(me).peekNextStartedActivity() != null);
		Intent detail = shadowOf(me).getNextStartedActivity();
		assertEquals(ActDetail.class.getName(), detail.getComponent().getClassName());
		assertEquals(picture, detail.getStringExtra("url"));
	}
}
