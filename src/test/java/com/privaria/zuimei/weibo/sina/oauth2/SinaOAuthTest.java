package com.privaria.zuimei.weibo.sina.oauth2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.ViewGroup;
import android.webkit.WebView;

import java.io.File;
import java.io.FileOutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import standin.WeiboServer;

@RunWith(RobolectricTestRunner.class)
public class SinaOAuthTest {

    @BeforeClass
    public static void startServer() throws Exception {
        WeiboServer.start();
    }

    /** What the listener heard. */
    static final class Heard implements OAuthCallback, OAuthDialog.OAuthCallback {
        Bundle values;
        String response;
        WeiboException error;

        public void onComplete(Bundle values) { this.values = values; }
        public void onWeiboException(WeiboException e) { error = e; }
        public void onOAuthException(OAuthException e) { }
        public void onCancel() { }
        public void onResponse(String response) { this.response = response; }
        public void onError(WeiboException e) { error = e; }
    }

    /** Acts as the browser: loads the page the web view was sent to and answers where it redirects. */
    private static String signIn(WebView webView) throws Exception {
        HttpURLConnection conn = (HttpURLConnection) new URL(shadowOf(webView).getLastLoadedUrl()).openConnection();
        conn.setInstanceFollowRedirects(false);
        assertEquals(302, conn.getResponseCode());
        return conn.getHeaderField("Location");
    }

    @Test
    public void signsInThenPostsAPictureWithTheToken() throws Exception {
        Activity activity = Robolectric.setupActivity(Activity.class);
        SinaOAuth oauth = SinaOAuth.getInstance();
        SinaOAuth.setAppKey("key", "secret");
        oauth.setRedirectUrl("http://www.sina.com.cn/");
        Heard heard = new Heard();
        oauth.authorize(activity, heard);

        Dialog dialog = ShadowDialog.getLatestDialog();
        WebView webView = (WebView) ((ViewGroup) dialog.findViewById(android.R.id.content)).getChildAt(0);
        String redirect = signIn(webView);
        shadowOf(webView).getWebViewClient().onPageStarted(webView, redirect, null);

        assertEquals(WeiboServer.SINA_USER, heard.values.getString("uid"));
        assertEquals(heard.values.getString("access_token"), oauth.getAccessToken().getToken());

        File pic = File.createTempFile("pic", ".png");
        FileOutputStream out = new FileOutputStream(pic);
        out.write(new byte[] { 1, 2, 3, 4 });
        out.close();
        OAuthParams params = new OAuthParams();
        params.add("source", SinaOAuth.getAppKey());
        params.add("pic", pic.getPath());
        params.add("status", "hello weibo");
        new OAuthDialog(oauth).request(activity, SinaOAuth.baseUrl + "statuses/upload.json", params, "POST", heard);

        assertNotNull(heard.response);
        List<WeiboServer.Post> posts = WeiboServer.posts("sina");
        WeiboServer.Post last = posts.get(posts.size() - 1);
        assertEquals("hello weibo", last.text);
        assertEquals(4, last.picture.length);
    }

    @Test
    public void aRequestWithAnUnknownTokenEndsInTheServersError() {
        SinaOAuth oauth = SinaOAuth.getInstance();
        oauth.setAccessToken(new AuthRequest("forged", "secret"));
        OAuthParams params = new OAuthParams();
        params.add("status", "hello");
        Heard heard = new Heard();
        new OAuthDialog(oauth).request(null, SinaOAuth.baseUrl + "statuses/update.json", params, "POST", heard);

        assertEquals(21332, heard.error.getErrorCode());
        assertEquals(null, heard.response);
    }
}
