package com.privaria.zuimei.zuimei;

import android.app.Activity;
import android.content.Intent;

/**
 * Base of the screens that share a picture with a text to the weibo networks. A subclass sets
 * shareImageUrl (the picture's local path) and shareContent, then calls one of the shareTo
 * methods, which opens that network's share screen with them ("thisLarge", "thisMessage"); the
 * share screen signs in where it needs to.
 *
 * Its callers are the game centre's screens (GamePreview, ActivityDetail) and the social app's
 * share screen (BestGirlShareImage, with ShareToRenrenTask and WeiboLoginTask2).
 */
public class WeiboBaseActivity extends Activity {
    protected String shareImageUrl;
    protected String shareContent;
    /** The social app's screens (BestGirlShareImage) set these instead: the path, text and page link. */
    protected String imagePath;
    protected String shareMessage;
    protected String shareUrl;

    private void share(String screen) {
        Intent intent = new Intent();
        intent.setClassName(this, screen);
        intent.putExtra("thisLarge", imagePath != null ? imagePath : shareImageUrl);
        intent.putExtra("thisMessage", shareMessage != null ? shareMessage : shareContent);
        startActivity(intent);
    }

    protected void shareToSina() {
        share("com.privaria.zuimei.zuimei.ShareToXinlangWeibo");
    }

    protected void shareToQq() {
        share("com.privaria.zuimei.zuimei.ShareToTencentWeibo");
    }

    protected void shareToRenren() {
        share("com.privaria.zuimei.ShareToRenren");
    }

    protected void shareToTencent() {
        shareToQq();
    }

    protected void shareToQzone() {
        share("com.privaria.zuimei.ShareToQQzone");
    }

    /** The Huaban sign-in; the Huaban share screen itself is not in the first commit. */
    protected void shareToHuaban() {
        share("com.privaria.zuimei.zuimei.HuabanAuthorizeActivity");
    }

    protected void shareToBaidu() {
        share("com.privaria.zuimei.zuimei.ShareToBaidu");
    }
}
