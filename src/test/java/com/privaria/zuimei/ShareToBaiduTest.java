package com.privaria.zuimei;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ShareToBaiduTest {

    @Test
    public void withoutABaiduSignInTheUploadFailsAndTheScreenStays() throws Exception {
        ShareToXinlangWeiboTest.savedPicture();
        ShareToBaidu activity = Robolectric.buildActivity(ShareToBaidu.class, new Intent()).setup().get();

        activity.findViewById(R.id.button_sendto).performClick();
        for (int i = 0; i < 100 && ShadowToast.getLatestToast() == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }

        assertEquals(activity.getString(R.string.shared_failed), ShadowToast.getTextOfLatestToast());
        assertTrue(!activity.isFinishing());
    }
}
