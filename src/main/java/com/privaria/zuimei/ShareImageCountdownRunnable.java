/*
 * Polls for a request token on each run and counts down while no token is present. Each run stores
 * getRequestToken into pendingSource. While that value is empty and countdown is positive,
 * countdown drops by one and countDownTask is reposted one second later. At zero with still no
 * token, messages 3 and 5 go to the handler and ShareImage is started again.
 */
package com.privaria.zuimei;

import android.content.Intent;
import android.util.Log;

import com.privaria.zuimei.weibo.sina.PicturePathUtils;

final class ShareImageCountdownRunnable implements Runnable
{
    private ShareImage image;

    ShareImageCountdownRunnable(ShareImage image)
    {
        this.image = image;
    }

    public final void run()
    {
        image.pendingSource = image.tencentAuthorizer.getRequestToken();
        // With countdown 1 and no source, it drops to 0 and reposts; the zero branch then runs
        // on the next pass.
        if (PicturePathUtils.isEmpty(image.pendingSource) && image.countdown > 0) {
            image.countdown = image.countdown - 1;
            Log.d("ShareImage", (new StringBuilder()).append(image.countdown).toString());
            image.handler.postDelayed(image.countDownTask, 1000L);
        } else if (PicturePathUtils.isEmpty(image.pendingSource) && image.countdown == 0) {
            image.handler.sendEmptyMessageDelayed(3, 200L);
            image.handler.sendEmptyMessage(5);
            Intent intent = new Intent(image, ShareImage.class);
            image.startActivity(intent);
        }
        // This check is separate from the branches above, so a present token sends message 3 and
        // opens the auth activity with pendingText whatever the countdown is.
        if (!PicturePathUtils.isEmpty(image.pendingSource)) {
            image.handler.sendEmptyMessageDelayed(3, 200L);
            image.startAuthActivity(image.pendingText, com.privaria.zuimei.TencentAuthorizeActivity.class);
        }
    }
}
