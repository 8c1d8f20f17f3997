/*
 * Sends -1 to resultHandler, which treats any what value that is not above zero as a failed share.
 */
package com.privaria.zuimei;

final class WeiboErrorNotifier implements Runnable
{
    private ShareToXinlangWeibo weibo;
    
    WeiboErrorNotifier(ShareToXinlangWeibo weibo)
    {
        this.weibo = weibo;
    }

    public final void run()
    {
        weibo.resultHandler.sendEmptyMessage(-1);
    }
}
