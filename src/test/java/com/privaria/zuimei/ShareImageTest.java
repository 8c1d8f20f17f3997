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
import android.widget.EditText;

import com.baidu.oauth.BaiduOAuth;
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

import standin.TencentWeiboServer;
import standin.WeiboServer;

@RunWith(RobolectricTestRunner.class)
public class ShareImageTest {

    @BeforeClass
    public static void startServer() throws Exception {
        WeiboServer.start();
        TencentWeiboServer.start();
    }

    /** Idles the main looper until the activity has started the next one. */
    private static Intent next(android.app.Activity activity) throws InterruptedException {
        Intent next = null;
        for (int i = 0; i < 100 && (next = shadowOf(activity).getNextStartedActivity()) == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(500));
        }
        return next;
    }

    @Test
    public void theTencentButtonSignsInBindsTheAccountThenSharesThePicture() throws Exception {
        ShareToXinlangWeiboTest.savedPicture();
        ShareImage activity = Robolectric.buildActivity(ShareImage.class, new Intent()).setup().get();

        activity.findViewById(R.id.shareto_tenxun_button).performClick();
        // The sign-in address is fetched in the second the countdown waits; the main looper's clock
        // is moved on only once it is there.
        for (int i = 0; i < 100 && activity.pendingText == null; i++)
            Thread.sleep(50);
        Intent login = next(activity);
        assertEquals(TencentAuthorizeActivity.class.getName(), login.getComponent().getClassName());
        TencentAuthorizeActivity auth = Robolectric.buildActivity(TencentAuthorizeActivity.class, login).setup().get();
        WebView page = auth.findViewById(R.id.web);
        HttpURLConnection conn = (HttpURLConnection) new URL(shadowOf(page).getLastLoadedUrl()).openConnection();
        conn.setInstanceFollowRedirects(false);
        shadowOf(page).getWebViewClient().onPageStarted(page, conn.getHeaderField("Location"), null);
        assertTrue(auth.isFinishing());

        Intent share = next(activity);
        assertEquals(ShareToTencentWeibo.class.getName(), share.getComponent().getClassName());
        ShareToTencentWeibo tencent = Robolectric.buildActivity(ShareToTencentWeibo.class, share).setup().get();
        int before = WeiboServer.posts("tencent").size();
        ((EditText) tencent.findViewById(R.id.shareto_edittext)).setText("from the camera");
        tencent.findViewById(R.id.button_sendto).performClick();
        ShareToXinlangWeiboTest.waitFor(tencent, before + 1, "tencent");
        assertTrue(tencent.isFinishing());

        WeiboServer.Post post = WeiboServer.posts("tencent").get(before);
        assertEquals(TencentWeiboServer.USER, post.user);
        assertEquals("from the camera " + tencent.getString(R.string.message_from), post.text);
        assertEquals(new java.io.File(BitmapStore.mFilePath).length(), post.picture.length);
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
    public void theBaiduButtonSignsInFirstThenUploadsThePicture() throws Exception {
        ShareToXinlangWeiboTest.savedPicture();
        ShareImage activity = Robolectric.buildActivity(ShareImage.class, new Intent()).setup().get();
        activity.findViewById(R.id.shareto_baidu_button).performClick();
        Intent login = shadowOf(activity).getNextStartedActivity();
        assertEquals(BaiduLoginActivity.class.getName(), login.getComponent().getClassName());

        BaiduLoginActivity baidu = Robolectric.buildActivity(BaiduLoginActivity.class, login).setup().get();
        assertTrue(baidu.isFinishing());
        assertEquals(BaiduOAuth.USER_NAME, PreferenceManager.getDefaultSharedPreferences(baidu).getString("BAIDU_NICK", null));
        Intent share = shadowOf(activity).getNextStartedActivity();
        assertEquals(ShareToBaidu.class.getName(), share.getComponent().getClassName());

        ShareToBaidu upload = Robolectric.buildActivity(ShareToBaidu.class, share).setup().get();
        upload.findViewById(R.id.button_sendto).performClick();
        for (int i = 0; i < 100 && !upload.isFinishing(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(upload.getString(R.string.shared_success), ShadowToast.getTextOfLatestToast());
        java.io.File stored = new java.io.File(System.getProperty("java.io.tmpdir"), "baidu-pcs/apps/\u7f8e\u7f8e\u76f8\u673a"
                + BitmapStore.mFilePath.substring(BitmapStore.mFilePath.lastIndexOf('/')));
        assertEquals(new java.io.File(BitmapStore.mFilePath).length(), stored.length());
    }

    /** QQ zone's screen shows the picture; its send button does nothing (as the code has it). */
    @Test
    public void theQqZoneButtonOpensItsScreenWithThePicture() throws Exception {
        ShareToXinlangWeiboTest.savedPicture();
        ShareImage activity = Robolectric.buildActivity(ShareImage.class, new Intent()).setup().get();
        activity.findViewById(R.id.qq_zone_button).performClick();
        Intent share = shadowOf(activity).getNextStartedActivity();
        assertEquals(BitmapStore.mFilePath, share.getStringExtra("thisLarge"));

        ShareToQQzone qzone = Robolectric.buildActivity(ShareToQQzone.class, share).setup().get();
        android.widget.ImageView image = qzone.findViewById(R.id.share_image);
        assertEquals(8, ((android.graphics.drawable.BitmapDrawable) image.getDrawable()).getBitmap().getWidth());
    }
}
