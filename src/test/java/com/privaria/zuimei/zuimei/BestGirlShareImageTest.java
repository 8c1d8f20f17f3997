package com.privaria.zuimei.zuimei;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.privaria.zuimei.R;
import com.privaria.zuimei.ShareToRenren;
import com.privaria.zuimei.weibo.renren.RenrenAccountCleaner;
import com.privaria.zuimei.weibo.sina.AccessInfo;
import com.privaria.zuimei.weibo.sina.AccessInfoDao;
import com.privaria.zuimei.zuimei.view.PullToRefreshGridView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowToast;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import standin.BeautyFeeds;
import standin.BeautyServer;
import standin.HuabanServer;
import standin.TencentWeiboServer;
import standin.WeiboServer;

/** The share screen as a user's page opens it: the picture shows; the Sina weibo share posts it with the message, the Tencent one signs in first. */
@RunWith(RobolectricTestRunner.class)
public class BestGirlShareImageTest {

	@Test
	public void sharesThePictureOnTheSinaWeibo() throws Exception {
		WeiboServer.start();
		AccessInfo info = new AccessInfo();
		info.setAccessToken(com.privaria.zuimei.ShareToXinlangWeiboTest.signIn("http://api.weibo.com/oauth2/authorize?client_id=k"
				+ "&response_type=token&redirect_uri=http://www.sina.com.cn/"));
		info.setAccessSecret("secret");
		AccessInfoDao dao = new AccessInfoDao(RuntimeEnvironment.getApplication()).open();
		dao.insert(info);
		dao.close();
		File picture = new File(RuntimeEnvironment.getApplication().getCacheDir(), "face.png");
		try (FileOutputStream out = new FileOutputStream(picture)) {
			Bitmap.createBitmap(16, 16, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		String message = "new look " + System.nanoTime();
		BestGirlShareImage share = Robolectric.buildActivity(BestGirlShareImage.class, new Intent()
				.putExtra("filePath", picture.getPath()).putExtra("userName", "ann").putExtra("message", message)).setup().get();
		assertTrue(((ImageView) share.findViewById(R.id.share_image)).getDrawable() instanceof BitmapDrawable);

		share.findViewById(R.id.shareto_xinlang_button).performClick();
		ShareToXinlangWeibo sina = Robolectric.buildActivity(ShareToXinlangWeibo.class,
				Shadows.shadowOf(share).getNextStartedActivity()).setup().get();
		int before = WeiboServer.posts("sina").size();
		sina.findViewById(R.id.button_sendto).performClick();
		for (int i = 0; i < 100 && !sina.isFinishing(); i++) {
			Thread.sleep(50);
			Shadows.shadowOf(Looper.getMainLooper()).idle();
		}
		assertTrue(sina.isFinishing());
		WeiboServer.Post post = WeiboServer.posts("sina").get(before);
		assertTrue(post.text.startsWith(message));
		assertEquals(picture.length(), post.picture.length);
	}

	@Test
	public void theTencentButtonSignsInThenSharesThePicture() throws Exception {
		WeiboServer.start();
		TencentWeiboServer.start();
		File picture = new File(RuntimeEnvironment.getApplication().getCacheDir(), "face2.png");
		try (FileOutputStream out = new FileOutputStream(picture)) {
			Bitmap.createBitmap(12, 12, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		BestGirlShareImage share = Robolectric.buildActivity(BestGirlShareImage.class, new Intent()
				.putExtra("filePath", picture.getPath()).putExtra("userName", "ann").putExtra("message", "look")).setup().get();
		share.findViewById(R.id.shareto_tenxun_button).performClick();
		TencentAuthorizeActivity auth = Robolectric.buildActivity(TencentAuthorizeActivity.class, next(share)).setup().get();
		WebView page = (WebView) auth.findViewById(R.id.web);
		HttpURLConnection conn = (HttpURLConnection) new URL(Shadows.shadowOf(page).getLastLoadedUrl()).openConnection();
		conn.setInstanceFollowRedirects(false);
		Shadows.shadowOf(page).getWebViewClient().onPageStarted(page, conn.getHeaderField("Location"), null);

		ShareToTencentWeibo tencent = Robolectric.buildActivity(ShareToTencentWeibo.class, next(share)).setup().get();
		assertTrue(auth.isFinishing() && share.isFinishing());
		int before = WeiboServer.posts("tencent").size();
		tencent.findViewById(R.id.button_sendto).performClick();
		for (int i = 0; i < 100 && WeiboServer.posts("tencent").size() == before; i++) {
			Thread.sleep(50);
			Shadows.shadowOf(Looper.getMainLooper()).idle();
		}
		WeiboServer.Post post = WeiboServer.posts("tencent").get(before);
		assertEquals(TencentWeiboServer.USER, post.user);
		assertTrue(post.text.startsWith("look@"));
		assertEquals(picture.length(), post.picture.length);
	}

	/** Idles the main looper until the activity has started the next one. */
	private static Intent next(android.app.Activity activity) throws InterruptedException {
		Intent next = null;
		for (int i = 0; i < 100 && (next = Shadows.shadowOf(activity).getNextStartedActivity()) == null; i++) {
			Thread.sleep(50);
			Shadows.shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(500));
		}
		return next;
	}

	/** From the launcher as ann, the share screen of a new picture: plaza, the picture's details, more, share. */
	private static BestGirlShareImage shareScreen(BestGirlTabActivity tabs, String title) throws Exception {
		BestGirlPlazza plazza = Feeds.tab(tabs, R.id.radio_plazza, "plazza", BestGirlPlazza.class);
		GridView grid = (GridView) ((PullToRefreshGridView) plazza.findViewById(R.id.pull_refresh_grid)).getRefreshableView();
		Feeds.waitUntil(() -> grid.getCount() > 0);
		grid.performItemClick(grid.getAdapter().getView(0, null, grid), 0, 0);
		BestGirlDetails details = Feeds.started(plazza, BestGirlDetails.class);
		Feeds.waitUntil(() -> title.equals(((TextView) details.findViewById(R.id.title_view)).getText().toString()));
		details.findViewById(R.id.button_send).performClick();
		details.popup.getContentView().findViewById(R.id.bestgirl_detail_share).performClick();
		return Feeds.started(details, BestGirlShareImage.class);
	}

	/** A new account with a new picture of size bytes; returns the picture's bytes. */
	private static byte[] accountWithPicture(String name, String title, int size) throws Exception {
		ByteArrayOutputStream png = new ByteArrayOutputStream();
		Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
		BeautyFeeds.addPicture(Feeds.account(name, "woman"), title, BeautyServer.storeUpload(title + ".png", png.toByteArray()));
		return png.toByteArray();
	}

	/** From the launcher: ann binds Renren in the me tab's settings, then shares her picture from its details to Renren. */
	@Test
	public void sharesThePictureHandedToRenren() throws Exception {
		String ann = "ann" + System.nanoTime();
		byte[] png = accountWithPicture(ann, "dunes" + ann, 20);
		BestGirlTabActivity tabs = Feeds.launch(ann);
		MoreOrMeAcitivity me = Feeds.tab(tabs, R.id.radio_me, "me", MoreOrMeAcitivity.class);
		MePages.tap(me, 3);
		com.privaria.zuimei.Settings settings = Feeds.started(me, com.privaria.zuimei.Settings.class);
		Shadows.shadowOf(settings.getListView()).performItemClick(3);
		WebView page = (WebView) Feeds.started(settings, RenrenWebViewActivity.class).findViewById(R.id.webView);
		HttpURLConnection conn = (HttpURLConnection) new URL(Shadows.shadowOf(page).getLastLoadedUrl().replace(" ", "%20")).openConnection();
		conn.setInstanceFollowRedirects(false);
		Shadows.shadowOf(page).getWebViewClient().onPageStarted(page, conn.getHeaderField("Location"), null);
		Feeds.waitUntil(() -> !new RenrenAccountCleaner(settings).getAccounts().isEmpty());

		BestGirlShareImage share = shareScreen(tabs, "dunes" + ann);
		share.findViewById(R.id.shareto_renren_button).performClick();
		sendsToRenren(share, png);
	}

	/** From the launcher, no Renren account bound: the share screen's Renren button opens the sign-in, which binds the account, then the Renren share. */
	@Test
	public void signsInToRenrenThenSharesThePicture() throws Exception {
		String ann = "ann" + System.nanoTime();
		byte[] png = accountWithPicture(ann, "cliffs" + ann, 18);
		BestGirlShareImage share = shareScreen(Feeds.launch(ann), "cliffs" + ann);
		share.findViewById(R.id.shareto_renren_button).performClick();
		WebView page = (WebView) Feeds.started(share, RenrenWebViewActivity.class).findViewById(R.id.webView);
		assertTrue(Shadows.shadowOf(page).getLastLoadedUrl().startsWith("https://graph.renren.com/oauth/authorize?"));
		HttpURLConnection conn = (HttpURLConnection) new URL(Shadows.shadowOf(page).getLastLoadedUrl()).openConnection();
		conn.setInstanceFollowRedirects(false);
		Shadows.shadowOf(page).getWebViewClient().onPageStarted(page, conn.getHeaderField("Location"), null);
		sendsToRenren(share, png);
		assertEquals(WeiboServer.RENREN_USER, WeiboServer.posts("renren").get(WeiboServer.posts("renren").size() - 1).user);
		assertEquals(share.getString(R.string.shared_success), ShadowToast.getTextOfLatestToast());
	}

	/** The Renren share screen that share opens: a text, send; the stand-in keeps it with the picture. */
	private static void sendsToRenren(BestGirlShareImage share, byte[] png) throws Exception {
		ShareToRenren renren = Feeds.started(share, ShareToRenren.class);
		((EditText) renren.findViewById(R.id.shareto_edittext)).setText("dunes");
		int before = WeiboServer.posts("renren").size();
		renren.findViewById(R.id.button_sendto).performClick();
		Feeds.waitUntil(() -> renren.isFinishing());
		WeiboServer.Post post = WeiboServer.posts("renren").get(before);
		assertTrue(post.text.startsWith("dunes "));
		assertArrayEquals(png, post.picture);
	}

	/** From the launcher: ann shares her picture to Huaban, signing in on the page served over https; her board keeps the pin with her text and the picture's type and size. */
	@Test
	public void signsInToHuabanAndPinsThePictureHanded() throws Exception {
		HuabanServer.start();
		String ann = "ann" + System.nanoTime();
		byte[] png = accountWithPicture(ann, "lake" + ann, 24);
		BestGirlShareImage share = shareScreen(Feeds.launch(ann), "lake" + ann);
		share.findViewById(R.id.huaban_share_button).performClick();
		ShareToHuaban huaban = Feeds.started(share, ShareToHuaban.class);
		WebView page = Feeds.started(huaban, HuabanAuthResult.class).webView;
		// the sign-in page, on the user's consent, sends the browser on to the app's callback address
		HttpURLConnection conn = (HttpURLConnection) new URL(Shadows.shadowOf(page).getLastLoadedUrl()).openConnection();
		conn.setInstanceFollowRedirects(false);
		Shadows.shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, conn.getHeaderField("Location"));
		Feeds.waitUntil(() -> HuabanServer.USER_ID.equals(huaban.app.getUserInfo().userId));

		((EditText) huaban.findViewById(R.id.shareto_edittext)).setText("lake at dawn " + ann);
		huaban.findViewById(R.id.button_sendto).performClick();
		JSONObject[] pin = new JSONObject[1];
		Feeds.waitUntil(() -> (pin[0] = pin("lake at dawn " + ann)) != null);
		JSONObject file = pin[0].getJSONObject("file");
		assertEquals(png.length, file.getInt("bytes"));
		assertEquals("image/png", file.getString("type"));
		assertEquals(24, file.getInt("width"));
		assertEquals(24, file.getInt("height"));
	}

	/** Signing in on the authorize screen: the callback address it hands on completes the Huaban sign-in. */
	@Test
	public void theAuthorizeScreensCallbackSignsInToHuaban() throws Exception {
		HuabanServer.start();
		HuabanAuthorizeActivity authorize = Robolectric.buildActivity(HuabanAuthorizeActivity.class, new Intent().putExtra("url",
				com.huaban.api.OAuthClient.authorizeUrl("YOUR_HUABAN_CLIENT_ID", "huaban://android/callback"))).setup().get();
		WebView page = (WebView) authorize.findViewById(R.id.web);
		HttpURLConnection conn = (HttpURLConnection) new URL(Shadows.shadowOf(page).getLastLoadedUrl()).openConnection();
		conn.setInstanceFollowRedirects(false);
		Shadows.shadowOf(page).getWebViewClient().onPageStarted(page, conn.getHeaderField("Location"), null);
		HuabanAuthResult result = Feeds.started(authorize, HuabanAuthResult.class);
		Feeds.waitUntil(() -> HuabanServer.USER_ID.equals(result.app.getUserInfo().userId));
		assertEquals(HuabanServer.USER_ID, result.app.getUserInfo().userId);
	}

	/** The pin with that text on the board named after the app, or null. */
	private static JSONObject pin(String text) {
		JSONArray boards = HuabanServer.boards();
		for (int i = 0; i < boards.length(); i++) {
			JSONArray pins = boards.optJSONObject(i).optJSONArray("pins");
			for (int j = 0; "最美".equals(boards.optJSONObject(i).optString("title")) && j < pins.length(); j++) {
				if (text.equals(pins.optJSONObject(j).optString("raw_text"))) return pins.optJSONObject(j);
			}
		}
		return null;
	}
}
