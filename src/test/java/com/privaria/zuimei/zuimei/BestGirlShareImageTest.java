package com.privaria.zuimei.zuimei;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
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

import standin.WeiboServer;

/** The share screen as a user's page opens it: the picture shows, and the Sina weibo share posts it with the message. */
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
}
