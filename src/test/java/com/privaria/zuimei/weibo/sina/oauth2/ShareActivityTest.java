package com.privaria.zuimei.weibo.sina.oauth2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.view.View;

import com.privaria.zuimei.R;

import java.io.File;
import java.io.FileOutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLDecoder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import standin.WeiboServer;

@RunWith(RobolectricTestRunner.class)
public class ShareActivityTest {

	private static ShareActivity open(String text) throws Exception {
		WeiboServer.start();
		HttpURLConnection conn = (HttpURLConnection) new URL("http://api.weibo.com/oauth2/authorize?client_id=k"
				+ "&response_type=token&redirect_uri=http://www.sina.com.cn/").openConnection();
		conn.setInstanceFollowRedirects(false);
		String location = conn.getHeaderField("Location");
		String token = URLDecoder.decode(location.substring(location.indexOf("access_token=") + 13).split("&")[0], "UTF-8");
		SinaOAuth.getInstance().setAccessToken(new AuthRequest(token, "secret"));
		File picture = File.createTempFile("share", ".png");
		FileOutputStream out = new FileOutputStream(picture);
		Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		Intent intent = new Intent().putExtra("thisLarge", picture.getPath()).putExtra("thisMessage", text);
		return Robolectric.buildActivity(ShareActivity.class, intent).setup().get();
	}

	@Test
	public void sendPostsTheTextWithThePicture() throws Exception {
		ShareActivity share = open("spring in the park");
		int before = WeiboServer.posts("sina").size();
		share.findViewById(R.id.btnSend).performClick();
		for (int i = 0; i < 100 && ShadowToast.getTextOfLatestToast() == null; i++) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertEquals(share.getString(R.string.send_sucess), ShadowToast.getTextOfLatestToast());
		WeiboServer.Post post = WeiboServer.posts("sina").get(before);
		assertEquals("spring in the park", post.text);
		assertNotNull(post.picture);
	}

	@Test
	public void aTextOverTheLimitCannotBeSent() throws Exception {
		StringBuilder text = new StringBuilder();
		for (int i = 0; i < 141; i++) text.append('a');
		ShareActivity share = open(text.toString());
		assertFalse(share.sendButton.isEnabled());
		assertEquals("1", share.charCountView.getText().toString());
		assertEquals(View.VISIBLE, share.extraView.getVisibility());
	}
}
