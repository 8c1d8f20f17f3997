/*
 * Reports a share response by sending message 1 to resultHandler. It then broadcasts the response
 * text as the response extra under a fixed action for listening receivers.
 */
package com.privaria.zuimei;

import android.content.Intent;

final class WeiboResponseBroadcaster implements Runnable
{
    private ShareToXinlangWeibo weibo;
    private String response;
    
    WeiboResponseBroadcaster(ShareToXinlangWeibo weibo, String response)
    {
        this.weibo = weibo;
        this.response = response;
    }

    public final void run()
    {
        // The value 1 is positive, so the result handler counts it as success and finishes the
        // activity.
        weibo.resultHandler.sendEmptyMessage(1);
        Intent intent = new Intent();
        intent.putExtra("response", response);
        intent.setAction("com.weibo.techface.getSina_Response");
        weibo.sendBroadcast(intent);
    }
}
