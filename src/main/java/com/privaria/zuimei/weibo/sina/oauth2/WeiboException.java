/*
 * Checked exception for the Weibo OAuth2 code that can carry a numeric error code. The code stays
 * -1 unless the message-and-code constructor sets it.
 */
package com.privaria.zuimei.weibo.sina.oauth2;

public final class WeiboException extends Exception {

    private int errorCode = -1;

    public WeiboException() {
    }

    public WeiboException(Exception cause) {
        super(cause);
    }

    public WeiboException(String msg) {
        super(msg);
    }

    public WeiboException(String msg, int errorCode) {
        super(msg);
        this.errorCode = errorCode;
    }

    public final int getErrorCode() {
        return this.errorCode;
    }
}
