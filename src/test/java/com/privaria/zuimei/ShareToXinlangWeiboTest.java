package com.privaria.zuimei;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.widget.EditText;

import com.privaria.zuimei.weibo.sina.AccessInfo;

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
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import standin.WeiboServer;

@RunWith(RobolectricTestRunner.class)
public class ShareToXinlangWeiboTest {

    @BeforeClass
    public static void startServer() throws Exception {
        WeiboServer.start();
    }

    /** The picture that the editor saved last, as BitmapStore names it. */
    static String savedPicture() throws Exception {
        File file = File.createTempFile("share", ".png");
        FileOutputStream out = new FileOutputStream(file);
        Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        BitmapStore.mFilePath = file.getPath();
        return file.getPath();
    }

    /** The token that a network's sign-in page hands back in its redirect. */
    public static String signIn(String page) throws Exception {
        HttpURLConnection conn = (HttpURLConnection) new URL(page).openConnection();
        conn.setInstanceFollowRedirects(false);
        String location = conn.getHeaderField("Location");
        String token = location.substring(location.indexOf("access_token=") + 13);
        return java.net.URLDecoder.decode(token.split("&")[0], "UTF-8");
    }

    static void waitFor(Activity activity, int posts, String network) throws Exception {
        for (int i = 0; i < 100 && (WeiboServer.posts(network).size() < posts || !activity.isFinishing()); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void sharesThePictureWithTheTypedText() throws Exception {
        savedPicture();
        AccessInfo info = new AccessInfo();
        info.setAccessToken(signIn("http://api.weibo.com/oauth2/authorize?client_id=k&response_type=token"
                + "&redirect_uri=http://www.sina.com.cn/"));
        info.setAccessSecret("secret");
        Intent intent = new Intent().putExtra("thisLarge", BitmapStore.mFilePath).putExtra("access_info", info);
        ActivityController<ShareToXinlangWeibo> controller =
                Robolectric.buildActivity(ShareToXinlangWeibo.class, intent).setup();
        ShareToXinlangWeibo activity = controller.get();
        int before = WeiboServer.posts("sina").size();

        ((EditText) activity.findViewById(R.id.shareto_edittext)).setText("my new look");
        activity.findViewById(R.id.button_sendto).performClick();
        waitFor(activity, before + 1, "sina");

        List<WeiboServer.Post> posts = WeiboServer.posts("sina");
        assertEquals(before + 1, posts.size());
        assertEquals("my new look " + activity.getString(R.string.message_from), posts.get(before).text);
        assertEquals(new File(BitmapStore.mFilePath).length(), posts.get(before).picture.length);
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
    }

    @Test
    public void aRefusedTokenKeepsTheScreenAndSaysSharingFailed() throws Exception {
        savedPicture();
        AccessInfo info = new AccessInfo();
        info.setAccessToken("expired");
        Intent intent = new Intent().putExtra("access_info", info);
        ShareToXinlangWeibo activity = Robolectric.buildActivity(ShareToXinlangWeibo.class, intent).setup().get();

        ((EditText) activity.findViewById(R.id.shareto_edittext)).setText("hello");
        activity.findViewById(R.id.button_sendto).performClick();
        for (int i = 0; i < 100 && ShadowToast.getLatestToast() == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }

        assertEquals(activity.getString(R.string.shared_failed), ShadowToast.getTextOfLatestToast());
        assertTrue(!activity.isFinishing());
    }

    @Test
    public void aKeystrokePastTheLimitIsTakenBack() {
        ShareToXinlangWeibo activity = Robolectric.buildActivity(ShareToXinlangWeibo.class, new Intent()).setup().get();
        EditText edit = (EditText) activity.findViewById(R.id.shareto_edittext);
        StringBuilder text = new StringBuilder();
        for (int i = 0; i < 141; i++) text.append('a');
        edit.setText(text);
        edit.setSelection(141);

        edit.getText().append('b');

        assertTrue(edit.getText().length() <= 141);
        assertEquals(-1, edit.getText().toString().indexOf('b'));
        assertEquals(activity.getString(R.string.edit_content_limit), ShadowToast.getTextOfLatestToast());
    }
}
