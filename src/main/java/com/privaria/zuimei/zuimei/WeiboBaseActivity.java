package com.privaria.zuimei.zuimei;

import android.app.Activity;
import android.content.Intent;

/**
 * Base of the screens that share a picture with a text to the weibo networks. A subclass sets
 * shareImageUrl (the picture's local path) and shareContent, then calls one of the shareTo
 * methods, which opens that network's share screen with them ("thisLarge", "thisMessage"); the
 * share screen signs in where it needs to.
 *
 * Written for its callers in the game centre (GamePreview, ActivityDetail) while the social app's
 * part had not written it; the social app's own callers need more of it.
 */
public class WeiboBaseActivity extends Activity {
    protected String shareImageUrl;
    protected String shareContent;

    private void share(String screen) {
        Intent intent = new Intent();
        intent.setClassName(this, screen);
        intent.putExtra("thisLarge", shareImageUrl);
        intent.putExtra("thisMessage", shareContent);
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

    protected void shareToBaidu() {
        share("com.privaria.zuimei.zuimei.ShareToBaidu");
    }
}
