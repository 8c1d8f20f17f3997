package com.privaria.zuimei.weibo.renren;

/**
 * The Renren session: its accessToken is AccessData's.
 */
public final class RenrenSession extends AccessData {
    private RenrenSession() {
    }
}
