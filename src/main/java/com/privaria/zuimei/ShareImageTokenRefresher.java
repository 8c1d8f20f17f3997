/*
 * Sends message 2 to the handler, then fetches a request token through tencentAuthorizer and
 * stores the resulting authorize URL in pendingText. pendingText is logged with prefix 1 before
 * the fetch and with prefix 2 after it.
 */
package com.privaria.zuimei;

import android.util.Log;

final class ShareImageTokenRefresher implements Runnable
{
    private ShareImage image;

    ShareImageTokenRefresher(ShareImage image)
    {
        this.image = image;
    }

    public final void run()
    {
        Log.d("ShareImage", (new StringBuilder()).append("1").append(image.pendingText).toString());
        image.handler.sendEmptyMessage(2);
        image.tencentAuthorizer.fetchRequestToken();
        image.pendingText = image.tencentAuthorizer.getAuthorizeUrl();
        Log.d("ShareImage", (new StringBuilder()).append("2").append(image.pendingText).toString());
    }
}
