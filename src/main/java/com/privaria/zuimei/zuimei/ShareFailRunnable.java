/*
 * Posts empty message -1 to the share screen's resultHandler, a value ShareResultHandler4 handles
 * as failure.
 */
package com.privaria.zuimei.zuimei;

final class ShareFailRunnable implements Runnable {
    private ShareToXinlangWeibo weibo;

    ShareFailRunnable(ShareToXinlangWeibo shareToXinlangWeibo) {
        weibo = shareToXinlangWeibo;
    }

    @Override
    public final void run() {
        weibo.resultHandler.sendEmptyMessage(-1);
    }
}
