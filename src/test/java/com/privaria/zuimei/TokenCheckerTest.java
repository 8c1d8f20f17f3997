package com.privaria.zuimei;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.privaria.zuimei.weibo.sina.AccessInfo;
import com.privaria.zuimei.weibo.sina.AccessInfoDao;
import com.privaria.zuimei.weibo.sina.AuthHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.WeiboServer;

/** The launcher checks the bound Sina token at each start: one the server still knows stays, another goes. */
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
}
