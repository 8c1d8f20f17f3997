package com.privaria.zuimei;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.privaria.zuimei.weibo.renren.AccessData;

import java.io.File;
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

    private static ShareToRenren send(String text) throws Exception {
        String path = ShareToXinlangWeiboTest.savedPicture();
        ShareToRenren activity = Robolectric.buildActivity(ShareToRenren.class,
                new Intent().putExtra("thisLarge", path)).setup().get();
        ((EditText) activity.findViewById(R.id.shareto_edittext)).setText(text);
        activity.findViewById(R.id.button_sendto).performClick();
        return activity;
    }

    @Test
    public void uploadsThePictureWithTheCaption() throws Exception {
        AccessData.accessToken = ShareToXinlangWeiboTest.signIn("http://graph.renren.com/oauth/authorize"
                + "?client_id=k&response_type=token&redirect_uri=http://graph.renren.com/oauth/login_success.html");
        int before = WeiboServer.posts("renren").size();

        ShareToRenren activity = send("at the beach");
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
        ShareToRenren activity = send("hello");
        for (int i = 0; i < 100 && ShadowToast.getLatestToast() == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }

        assertEquals(activity.getString(R.string.shared_failed), ShadowToast.getTextOfLatestToast());
        assertTrue(!activity.isFinishing());
    }
}
