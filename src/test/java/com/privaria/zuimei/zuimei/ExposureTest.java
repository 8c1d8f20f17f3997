package com.privaria.zuimei.zuimei;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;
import android.widget.ListView;

import com.privaria.zuimei.R;
import com.privaria.zuimei.weibo.sina.AccessInfo;
import com.privaria.zuimei.weibo.sina.AccessInfoDao;
import com.privaria.zuimei.zuimei.pay.BestgirlSelectPayActivity;

import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import standin.BeautyServer;
import standin.TencentWeiboServer;
import standin.WeiboServer;

/** My exposure, as the my page opens it: exposure bought with gold, gold got free, an invitation shared. */
@RunWith(RobolectricTestRunner.class)
public class ExposureTest {

	/** The my page's exposure row, opened for the signed-in account name with golds. */
	private static ExposureActivity openExposure(String name, int golds) throws Exception {
		BeautyServer.USERS.get(Feeds.account(name, "woman")).put("golds", golds);
		ExposureActivity exposure = MePages.row(name, 11, ExposureActivity.class);
		assertEquals(name, exposure.userName);
		return exposure;
	}

	@Test
	public void exposureTakesGoldThenTooLittleGoldOffersToGetMore() throws Exception {
		String ann = "ann" + System.nanoTime();
		ExposureActivity exposure = openExposure(ann, 150);
		JSONObject account = BeautyServer.USERS.get(exposure.user.getUid());
		shadowOf(exposure.listView).populateItems();
		shadowOf(exposure.listView).performItemClick(3);
		ShadowDialog.getLatestDialog().findViewById(R.id.bt_ok).performClick();
		Feeds.waitUntil(() -> account.optInt("golds") == 50 && !exposure.dialog.isShowing());
		assertEquals("曝光成功", ShadowToast.getTextOfLatestToast());

		ShadowDialog.getLatestDialog().findViewById(R.id.bt_ok).performClick();
		BestGirlGetGold gold = Feeds.next(exposure, BestGirlGetGold.class);
		ListView options = (ListView) gold.findViewById(R.id.list_options);
		shadowOf(options).performItemClick(0);
		Feeds.waitUntil(() -> account.optInt("golds") == 60 && !gold.dialog.isShowing());
		assertEquals("领取成功，您还有2次领取机会", ShadowToast.getTextOfLatestToast());
		for (int golds = 70; golds <= 80; golds += 10) {
			shadowOf(options).performItemClick(0);
			int expected = golds;
			Feeds.waitUntil(() -> account.optInt("golds") == expected && !gold.dialog.isShowing());
		}
		assertEquals("领取成功，您的领取机会已经用完", ShadowToast.getTextOfLatestToast());
		shadowOf(options).performItemClick(0);
		Feeds.waitUntil(() -> !gold.dialog.isShowing());
		assertEquals("今天的领取机会已经用完", ShadowToast.getTextOfLatestToast());
		assertEquals(80, account.optInt("golds"));
		shadowOf(options).performItemClick(1);
		assertEquals(BestgirlSelectPayActivity.class.getName(), shadowOf(gold).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void invitationIsSharedOnTheSinaWeiboKept() throws Exception {
		WeiboServer.start();
		String ann = "ann" + System.nanoTime();
		ExposureActivity exposure = openExposure(ann, 0);
		AccessInfo info = new AccessInfo();
		info.setAccessToken(com.privaria.zuimei.ShareToXinlangWeiboTest.signIn("http://api.weibo.com/oauth2/authorize?client_id=k"
				+ "&response_type=token&redirect_uri=http://www.sina.com.cn/"));
		info.setAccessSecret("secret");
		AccessInfoDao dao = new AccessInfoDao(exposure).open();
		dao.insert(info);
		dao.close();
		shadowOf(exposure.listView).performItemClick(0);
		ExposureSendActivity send = Feeds.next(exposure, ExposureSendActivity.class);
		int before = WeiboServer.posts("sina").size();
		send.findViewById(R.id.button_sendto).performClick();
		Feeds.waitUntil(() -> send.isFinishing());
		assertTrue(WeiboServer.posts("sina").size() > before);
		assertTrue(WeiboServer.posts("sina").get(before).text.contains("@" + ann));
	}

	@Test
	public void invitationOnTencentWeiboAfterSignInEarnsCoins() throws Exception {
		TencentWeiboServer.start();
		String ann = "ann" + System.nanoTime();
		ExposureActivity exposure = openExposure(ann, 0);
		JSONObject account = BeautyServer.USERS.get(exposure.user.getUid());
		shadowOf(exposure.listView).performItemClick(1);
		TencentAuthorizeActivity auth = Feeds.next(exposure, TencentAuthorizeActivity.class);
		WebView page = (WebView) auth.findViewById(R.id.web);
		HttpURLConnection conn = (HttpURLConnection) new URL(shadowOf(page).getLastLoadedUrl()).openConnection();
		conn.setInstanceFollowRedirects(false);
		shadowOf(page).getWebViewClient().onPageStarted(page, conn.getHeaderField("Location"), null);

		ExposureSendActivity send = Feeds.next(exposure, ExposureSendActivity.class);
		int before = WeiboServer.posts("tencent").size();
		send.findViewById(R.id.button_sendto).performClick();
		Feeds.waitUntil(() -> account.optInt("coins") == 10);
		assertTrue(send.isFinishing());
		assertTrue(WeiboServer.posts("tencent").get(before).text.contains("@" + ann));
	}
}
