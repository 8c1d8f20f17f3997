package com.privaria.zuimei.weibo.auth;

import android.content.Context;

/**
 * Hands out the store of the bound Tencent weibo accounts.
 */
public final class TencentAccountStoreProvider {
	private TencentAccountStoreProvider() {
	}

	public static TencentAccountCleaner getInstance(Context context) {
		return new TencentAccountCleaner(context);
	}
}
