package com.privaria.zuimei.weibo.renren;

import android.content.Context;

/**
 * Hands out the store of the bound Renren account.
 */
public final class RenrenDbHelper {
    private RenrenDbHelper() {
    }

    public static RenrenAccountCleaner getInstance(Context context) {
        return new RenrenAccountCleaner(context);
    }
}
