/*
 * Handler that, for any message, sets RESULT_OK with an empty intent on the weibo activity and
 * finishes it. The message content is ignored.
 */
package com.privaria.zuimei;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;

final class WeiboAuthFinishHandler extends Handler
{
    private ShareToXinlangWeibo weibo;

    WeiboAuthFinishHandler(ShareToXinlangWeibo weibo)
    {
        this.weibo = weibo;
    }

    public final void handleMessage(Message message)
    {
        weibo.setResult(Activity.RESULT_OK, new Intent());
        weibo.finish();
    }
}
