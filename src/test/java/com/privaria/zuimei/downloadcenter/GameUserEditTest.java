package com.privaria.zuimei.downloadcenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.widget.EditText;

import com.privaria.easyplay.service.EasyPlayService;
import com.privaria.zuimei.R;
import com.privaria.zuimei.zuimei.api.ApiService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import standin.LauncherAccounts;

@RunWith(RobolectricTestRunner.class)
public class GameUserEditTest {

	@Before
	public void startServers() throws Exception {
		GameCentre.start();
		LauncherAccounts.start();
		GameLogin.sessionId = null;
	}

	@Test
	public void thePersonalCentreAsksForLoginFirst() throws Exception {
		TabGamesActivity games = Robolectric.buildActivity(TabGamesActivity.class).setup().get();
		shadowOf(games).clickMenuItem(1);
		Intent next = shadowOf(games).getNextStartedActivity();
		assertEquals(GameLogin.class.getName(), next.getComponent().getClassName());
		assertEquals(1, next.getIntExtra("personcenter", 0));
	}

	@Test
	public void anExpiredSessionClosesThePersonalCentre() throws Exception {
		TabGamesActivity games = Robolectric.buildActivity(TabGamesActivity.class).setup().get();
		games.getSharedPreferences("user_login_info", Context.MODE_PRIVATE).edit()
				.putString("account", "bob").putString("weibotype", "txwb").commit();
		GameLogin.sessionId = "expired";
		shadowOf(games).clickMenuItem(1);
		GameUserEdit edit = Robolectric.buildActivity(GameUserEdit.class, shadowOf(games).getNextStartedActivity()).setup().get();

		GameCentre.waitFor(() -> edit.isFinishing());
		assertEquals("加载失败!", ShadowToast.getTextOfLatestToast());
		assertNull(GameLogin.sessionId);
	}

	@Test
	public void thePersonalCentreSavesAValidMobileNumber() throws Exception {
		TabGamesActivity games = Robolectric.buildActivity(TabGamesActivity.class).setup().get();
		// the account a weibo login left behind
		games.getSharedPreferences("user_login_info", Context.MODE_PRIVATE).edit()
				.putString("account", "bob").putString("weibotype", "txwb").commit();
		shadowOf(games).clickMenuItem(1);
		Intent next = shadowOf(games).getNextStartedActivity();
		GameUserEdit edit = Robolectric.buildActivity(GameUserEdit.class, next).setup().get();
		EditText nickname = (EditText) edit.findViewById(R.id.ed_nickname);
		GameCentre.waitFor(() -> "bob".equals(nickname.getText().toString()));

		EditText phone = (EditText) edit.findViewById(R.id.ed_phone);
		phone.setText("12345");
		edit.findViewById(R.id.bt_ok).performClick();
		assertEquals("请输入正确的手机号码！", ShadowToast.getTextOfLatestToast());
		assertFalse(edit.progressDialog.isShowing());

		phone.setText("13812345678");
		edit.findViewById(R.id.bt_ok).performClick();
		GameCentre.waitFor(() -> "Profile saved".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
		assertEquals("13812345678", ApiService.refreshLauncherRank(GameLogin.sessionId).getPhoneno());
		String account = ApiService.getAccountInfo(GameLogin.sessionId).getAccount();
		assertEquals("13812345678", EasyPlayService.getEasyPlayService("test").getUserInfo(account).getTel());
	}
}
