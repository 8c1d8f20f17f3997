/*
 * Starts the OAuth flow for ShareImage. It sends message 2 to the handler, sets the app keys and
 * redirect URL on the shared SinaOAuth instance, then calls authorize with a new SinaAuthListener
 * bound to the image.
 */
package com.privaria.zuimei;

import android.util.Log;

import com.privaria.zuimei.weibo.sina.oauth2.SinaOAuth;

final class SinaOAuthStartRunnable implements Runnable
{
    private ShareImage image;
    
    SinaOAuthStartRunnable(ShareImage image)
    {
        this.image = image;
    }

    public final void run()
    {
        Log.d("ShareImage", (new StringBuilder()).append(image.pendingUrl).toString());
        image.handler.sendEmptyMessage(2);
        // Catching Exception keeps any failure in setup or authorize from escaping run; the error
        // is only printed and logged.
        try {
            SinaOAuth sinaoauth = SinaOAuth.getInstance();
            SinaOAuth.setAppKeys("YOUR_SINA_APP_KEY", "YOUR_SINA_APP_SECRET");
            sinaoauth.setRedirectUrl("http://www.sina.com.cn/");
            sinaoauth.authorize(image, image.new SinaAuthListener());
        } catch (Exception e) {
            e.printStackTrace();
            Log.d("ShareImage", e.toString());
        }
    }
}
