package com.privaria.zuimei.zuimei;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.ImageView;

import com.privaria.zuimei.R;
import com.privaria.zuimei.weibo.sina.AccessInfo;
import com.privaria.zuimei.weibo.sina.AccessInfoDao;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import java.io.File;
import java.io.FileOutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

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
}
