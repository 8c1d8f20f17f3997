package com.privaria.zuimei;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.privaria.zuimei.weibo.sina.AccessInfo;
import com.privaria.zuimei.weibo.sina.AuthHelper;

import java.net.HttpURLConnection;
import java.net.URL;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import standin.WeiboServer;

@RunWith(RobolectricTestRunner.class)
public class ShareImageTest {

    @BeforeClass
    public static void startServer() throws Exception {
        WeiboServer.start();
    }

    @Test
    public void theSinaButtonSignsInBindsTheAccountThenOpensTheShareScreen() throws Exception {
        ShareToXinlangWeiboTest.savedPicture();
        ShareImage activity = Robolectric.buildActivity(ShareImage.class, new Intent()).setup().get();

        activity.findViewById(R.id.shareto_xinlang_button).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        WebView page = (WebView) ((ViewGroup) dialog.findViewById(android.R.id.content)).getChildAt(0);
        HttpURLConnection conn = (HttpURLConnection) new URL(shadowOf(page).getLastLoadedUrl()).openConnection();
        conn.setInstanceFollowRedirects(false);
        shadowOf(page).getWebViewClient().onPageStarted(page, conn.getHeaderField("Location"), null);
        Intent next = null;
        for (int i = 0; i < 100 && (next = shadowOf(activity).getNextStartedActivity()) == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }

        assertEquals(ShareToXinlangWeibo.class.getName(), next.getComponent().getClassName());
        AccessInfo bound = AuthHelper.getLatestAccessInfo(activity);
        assertEquals(WeiboServer.SINA_USER, bound.getUserId());
        assertEquals(WeiboServer.SINA_NAME, bound.getNickName());
        assertEquals(bound.getAccessToken(), ((AccessInfo) next.getSerializableExtra("access_info")).getAccessToken());
        assertEquals(BitmapStore.mFilePath, next.getStringExtra("thisLarge"));
    }

    @Test
    public void theBaiduButtonSignsInFirstAndNoTokenIsKeptWhenSignInFails() {
        ShareImage activity = Robolectric.buildActivity(ShareImage.class, new Intent()).setup().get();
        activity.findViewById(R.id.shareto_baidu_button).performClick();
        Intent login = shadowOf(activity).getNextStartedActivity();
        assertEquals(BaiduLoginActivity.class.getName(), login.getComponent().getClassName());

        BaiduLoginActivity baidu = Robolectric.buildActivity(BaiduLoginActivity.class, login).setup().get();

        assertTrue(baidu.isFinishing());
        assertTrue(ShadowToast.getTextOfLatestToast().length() > 0);
        assertEquals(null, PreferenceManager.getDefaultSharedPreferences(baidu).getString("BAIDU_TOKEN", null));
    }
}
