package com.privaria.zuimei;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.privaria.zuimei.weibo.auth.TencentAccountCleaner;
import com.privaria.zuimei.weibo.auth.UserInfo;
import com.privaria.zuimei.weibo.renren.AccessData;
import com.privaria.zuimei.weibo.renren.RenrenAccountCleaner;
import com.privaria.zuimei.weibo.renren.RenrenUser;
import com.privaria.zuimei.weibo.sina.AccessInfo;
import com.privaria.zuimei.weibo.sina.AccessInfoDao;
import com.privaria.zuimei.weibo.sina.AuthHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import standin.WeiboServer;

/** The launcher checks the bound accounts at each start: a Sina token the server still knows stays, another goes; Renren's token call over https keeps its account; a Tencent sign-in goes after about two weeks. */
@RunWith(RobolectricTestRunner.class)
public class TokenCheckerTest {

	private static void bind(String token) {
		AccessInfo info = new AccessInfo();
		info.setUserId(WeiboServer.SINA_USER);
		info.setAccessToken(token);
		info.setNickName(WeiboServer.SINA_NAME);
		AccessInfoDao dao = new AccessInfoDao(RuntimeEnvironment.getApplication());
		dao.open();
		dao.insert(info);
		dao.close();
	}

	@Test
	public void theLauncherKeepsASinaTokenTheServerStillKnows() throws Exception {
		WeiboServer.start();
		bind(ShareToXinlangWeiboTest.signIn("http://api.weibo.com/oauth2/authorize?client_id=k&response_type=token"
				+ "&redirect_uri=http://www.sina.com.cn/"));
		Robolectric.buildActivity(TecfaceManagerActivity.class).setup();
		Thread.sleep(1500);
		assertEquals(WeiboServer.SINA_NAME, AuthHelper.getLatestAccessInfo(RuntimeEnvironment.getApplication()).getNickName());
	}

	@Test
	public void theLauncherDropsASinaTokenTheServerRefuses() throws Exception {
		WeiboServer.start();
		bind("expired");
		Robolectric.buildActivity(TecfaceManagerActivity.class).setup();
		for (int i = 0; i < 100 && AuthHelper.getLatestAccessInfo(RuntimeEnvironment.getApplication()) != null; i++)
			Thread.sleep(50);
		assertNull(AuthHelper.getLatestAccessInfo(RuntimeEnvironment.getApplication()));
	}

	@Test
	public void theLauncherKeepsASinaTokenWhenTheCheckGetsNoAnswer() throws Exception {
		WeiboServer.start();
		bind("expired");
		standin.StandInServer.handle("/account/verify_credentials.json", exchange -> exchange.close());
		try {
			Robolectric.buildActivity(TecfaceManagerActivity.class).setup();
			Thread.sleep(1500);
			assertEquals(WeiboServer.SINA_NAME, AuthHelper.getLatestAccessInfo(RuntimeEnvironment.getApplication()).getNickName());
		} finally {
			WeiboServer.start();
		}
	}

	@Test
	public void theLauncherAsksRenrenOverHttpsAndKeepsItsAccount() throws Exception {
		WeiboServer.start();
		RenrenUser user = new RenrenUser();
		user.setUid(WeiboServer.RENREN_USER);
		user.setName(WeiboServer.RENREN_NAME);
		AccessData.accessToken = "227004345.bound";
		RenrenAccountCleaner accounts = new RenrenAccountCleaner(RuntimeEnvironment.getApplication());
		accounts.addAccount(user);
		Robolectric.buildActivity(TecfaceManagerActivity.class).setup();
		String answer = null;
		for (int i = 0; i < 100 && answer == null; i++) {
			Thread.sleep(50);
			for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("CheckToken"))
				if (item.msg.startsWith("RenrenCheckThread:")) answer = item.msg;
		}
		assertTrue(String.valueOf(answer), answer != null && answer.contains("\"expires_in\":2592000"));
		Thread.sleep(200);
		assertEquals(WeiboServer.RENREN_NAME, accounts.getAccounts().get(0).getName());
		assertEquals("227004345.bound", accounts.getAccessToken());
	}

	@Test
	public void theLauncherDropsATencentAccountSignedInMoreThanTwoWeeksAgo() throws Exception {
		UserInfo user = new UserInfo();
		user.setToken("camera_fan");
		TencentAccountCleaner accounts = new TencentAccountCleaner(RuntimeEnvironment.getApplication());
		accounts.addUser(user);
		// The time WeiboApi kept when the tokens were handed out, fifteen days back.
		RuntimeEnvironment.getApplication().getSharedPreferences(ApiConstants.PREFS_NAME, 0).edit()
				.putLong(ApiConstants.TOKEN_TIME, System.currentTimeMillis() - 15L * 24 * 3600 * 1000).commit();
		Robolectric.buildActivity(TecfaceManagerActivity.class).setup();
		for (int i = 0; i < 100 && !accounts.getAccounts(false).isEmpty(); i++)
			Thread.sleep(50);
		assertTrue(accounts.getAccounts(false).isEmpty());
	}
}
