package com.privaria.zuimei;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.EditText;

import com.privaria.zuimei.weibo.renren.AccessData;
import com.privaria.zuimei.weibo.renren.RenrenAccountCleaner;
import com.privaria.zuimei.zuimei.RenrenWebViewActivity;

import java.io.File;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import standin.WeiboServer;

@RunWith(RobolectricTestRunner.class)
public class ShareToRenrenTest {

    @BeforeClass
    public static void startServer() throws Exception {
        WeiboServer.start();
    }

    private static ShareToRenren send(Intent intent, String text) throws Exception {
        ShareToRenren activity = Robolectric.buildActivity(ShareToRenren.class, intent).setup().get();
        ((EditText) activity.findViewById(R.id.shareto_edittext)).setText(text);
        activity.findViewById(R.id.button_sendto).performClick();
        return activity;
    }

    @Test
    public void theHubSignsInBindsTheAccountThenUploadsThePictureWithTheCaption() throws Exception {
        ShareToXinlangWeiboTest.savedPicture();
        ShareImage hub = Robolectric.buildActivity(ShareImage.class, new Intent()).setup().get();
        hub.findViewById(R.id.shareto_renren_button).performClick();
        Intent login = shadowOf(hub).getNextStartedActivity();
        RenrenWebViewActivity signIn = Robolectric.buildActivity(RenrenWebViewActivity.class, login).setup().get();
        WebView web = (WebView) signIn.findViewById(R.id.webView);
        assertTrue(shadowOf(web).getLastLoadedUrl().startsWith("https://graph.renren.com/oauth/authorize?"));
        HttpURLConnection conn = (HttpURLConnection) new URL(shadowOf(web).getLastLoadedUrl()).openConnection();
        conn.setInstanceFollowRedirects(false);
        shadowOf(web).getWebViewClient().onPageStarted(web, conn.getHeaderField("Location"), null);
        Intent share = null;
        for (int i = 0; i < 100 && (share = shadowOf(hub).getNextStartedActivity()) == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(ShareToRenren.class.getName(), share.getComponent().getClassName());
        assertEquals(WeiboServer.RENREN_NAME, new RenrenAccountCleaner(hub).getAccounts().get(0).getName());
        int before = WeiboServer.posts("renren").size();

        ShareToRenren activity = send(share, "at the beach");
        ShareToXinlangWeiboTest.waitFor(activity, before + 1, "renren");

        List<WeiboServer.Post> posts = WeiboServer.posts("renren");
        assertEquals("at the beach " + activity.getString(R.string.message_from), posts.get(before).text);
        assertEquals(new File(BitmapStore.mFilePath).length(), posts.get(before).picture.length);
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
    }

    @Test
    public void withoutASignInTheScreenStaysAndSaysSharingFailed() throws Exception {
        AccessData.accessToken = null;
        ShareToRenren activity = send(new Intent().putExtra("thisLarge", ShareToXinlangWeiboTest.savedPicture()), "hello");
        for (int i = 0; i < 100 && ShadowToast.getLatestToast() == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }

        assertEquals(activity.getString(R.string.shared_failed), ShadowToast.getTextOfLatestToast());
        assertTrue(!activity.isFinishing());
    }
}
