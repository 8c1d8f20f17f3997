/*
 * Lazily creates one shared WeiboApi on first request, checking under a lock so concurrent callers
 * get the same instance.
 */
package com.privaria.zuimei.weibo.auth;

public final class WeiboApiHolder {
	
    private static WeiboApi api;
	private static Object oLock = new Object();
	
	public static WeiboApi getInstance() {
		synchronized (oLock) {
			if (api == null) {
				api = new WeiboApi();
			}
			return api;
		}
	}
}
