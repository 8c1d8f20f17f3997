package com.privaria.zuimei.zuimei;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;
import android.widget.ListView;

import com.privaria.zuimei.R;
import com.privaria.zuimei.TencentAuthorizeActivity;
import com.privaria.zuimei.weibo.sina.AccessInfo;
import com.privaria.zuimei.weibo.sina.AccessInfoDao;
import com.privaria.zuimei.zuimei.pay.BestgirlSelectPayActivity;

import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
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
		BeautyServer.USERS.get(MePages.account(name, "woman")).put("golds", golds);
		MePages.signIn(name);
		MoreOrMeAcitivity me = Robolectric.buildActivity(MoreOrMeAcitivity.class).setup().get();
		ListView options = (ListView) me.findViewById(R.id.list_options);
		int row = 0;
		while (options.getAdapter().getItemId(row) != 11) row++;
		shadowOf(options).performItemClick(row);
		Intent intent = shadowOf(me).getNextStartedActivity();
		assertEquals(name, intent.getStringExtra("name"));
		return Robolectric.buildActivity(ExposureActivity.class, intent).setup().get();
	}

	@Test
	public void exposureTakesGoldThenTooLittleGoldOffersToGetMore() throws Exception {
		String ann = "ann" + System.nanoTime();
		ExposureActivity exposure = openExposure(ann, 150);
		JSONObject account = BeautyServer.USERS.get(exposure.user.getUid());
		shadowOf(exposure.listView).populateItems();
		shadowOf(exposure.listView).performItemClick(3);
		ShadowDialog.getLatestDialog().findViewById(R.id.bt_ok).performClick();
		MePages.await(() -> account.optInt("golds") == 50 && !exposure.dialog.isShowing());
		assertEquals("曝光成功", ShadowToast.getTextOfLatestToast());

		ShadowDialog.getLatestDialog().findViewById(R.id.bt_ok).performClick();
		Intent getGold = shadowOf(exposure).getNextStartedActivity();
		assertEquals(BestGirlGetGold.class.getName(), getGold.getComponent().getClassName());
		BestGirlGetGold gold = Robolectric.buildActivity(BestGirlGetGold.class, getGold).setup().get();
		ListView options = (ListView) gold.findViewById(R.id.list_options);
		shadowOf(options).performItemClick(0);
		MePages.await(() -> account.optInt("golds") == 60 && !gold.dialog.isShowing());
		assertEquals("领取成功，您还有2次领取机会", ShadowToast.getTextOfLatestToast());
		for (int golds = 70; golds <= 80; golds += 10) {
			shadowOf(options).performItemClick(0);
			int expected = golds;
			MePages.await(() -> account.optInt("golds") == expected && !gold.dialog.isShowing());
		}
		assertEquals("领取成功，您的领取机会已经用完", ShadowToast.getTextOfLatestToast());
		shadowOf(options).performItemClick(0);
		MePages.await(() -> !gold.dialog.isShowing());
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
		ExposureSendActivity send = Robolectric.buildActivity(ExposureSendActivity.class,
				shadowOf(exposure).getNextStartedActivity()).setup().get();
		int before = WeiboServer.posts("sina").size();
		send.findViewById(R.id.button_sendto).performClick();
		MePages.await(() -> send.isFinishing());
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
		MePages.await(() -> shadowOf(exposure).peekNextStartedActivity() != null);
		TencentAuthorizeActivity auth = Robolectric.buildActivity(TencentAuthorizeActivity.class,
				shadowOf(exposure).getNextStartedActivity()).setup().get();
		WebView page = (WebView) auth.findViewById(R.id.web);
		HttpURLConnection conn = (HttpURLConnection) new URL(shadowOf(page).getLastLoadedUrl()).openConnection();
		conn.setInstanceFollowRedirects(false);
		shadowOf(page).getWebViewClient().onPageStarted(page, conn.getHeaderField("Location"), null);
		MePages.await(() -> shadowOf(exposure).peekNextStartedActivity() != null);

		ExposureSendActivity send = Robolectric.buildActivity(ExposureSendActivity.class,
				shadowOf(exposure).getNextStartedActivity()).setup().get();
		int before = WeiboServer.posts("tencent").size();
		send.findViewById(R.id.button_sendto).performClick();
		MePages.await(() -> account.optInt("coins") == 10);
		assertTrue(send.isFinishing());
		assertTrue(WeiboServer.posts("tencent").get(before).text.contains("@" + ann));
	}
}
