package com.privaria.zuimei.zuimei;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;

import com.privaria.zuimei.R;
import com.privaria.zuimei.weibo.renren.AccessData;

import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLDecoder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.WeiboServer;

@RunWith(RobolectricTestRunner.class)
public class RenrenWebViewActivityTest {

	@Test
	public void theTokenOfTheSignInRedirectIsKeptAndAnnounced() throws Exception {
		WeiboServer.start();
		String page = "https://graph.renren.com/oauth/authorize?client_id=k&response_type=token"
				+ "&redirect_uri=http://graph.renren.com/oauth/login_success.html";
		RenrenWebViewActivity signIn = Robolectric.buildActivity(RenrenWebViewActivity.class,
				new Intent().putExtra("url", page)).setup().get();
		WebView web = (WebView) signIn.findViewById(R.id.webView);
		assertEquals(page, shadowOf(web).getLastLoadedUrl());

		HttpURLConnection conn = (HttpURLConnection) new URL(page).openConnection();
		conn.setInstanceFollowRedirects(false);
		String redirect = conn.getHeaderField("Location");
		shadowOf(web).getWebViewClient().onPageStarted(web, redirect, null);

		String token = redirect.substring(redirect.indexOf("#access_token=") + 14).split("&")[0];
		assertEquals(URLDecoder.decode(token, "UTF-8"), AccessData.accessToken);
		Intent announced = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().get(0);
		assertEquals("com.weibo.techface.getRenren_access_token", announced.getAction());
		assertTrue(signIn.isFinishing());
	}

	@Test
	public void aTokenOfAnyLengthIsKeptWhole() {
		RenrenWebViewActivity signIn = Robolectric.buildActivity(RenrenWebViewActivity.class,
				new Intent().putExtra("url", "https://graph.renren.com/oauth/authorize?client_id=k")).setup().get();
		WebView web = (WebView) signIn.findViewById(R.id.webView);
		shadowOf(web).getWebViewClient().onPageStarted(web,
				"http://graph.renren.com/oauth/login_success.html#access_token=195789%7C6.3f0a&expires_in=2592000", null);
		assertEquals("195789|6.3f0a", AccessData.accessToken);
	}
}
