package com.privaria.zuimei.customMade.xiaoyuan;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Settings of the customised store visit: whether it is in use.
 */
public class SharedPreferencesUtilForXiaoYuan {
	private final SharedPreferences sp;

	private SharedPreferencesUtilForXiaoYuan(Context context) {
		sp = context.getApplicationContext().getSharedPreferences("GRIRMS_XIAOYUAN", Context.MODE_PRIVATE);
	}

	public static SharedPreferencesUtilForXiaoYuan getInstance(Context context) {
		return new SharedPreferencesUtilForXiaoYuan(context);
	}

	/** Removes every value of this store. */
	public void clearAll() {
		sp.edit().clear().commit();
	}

	public boolean isUse() {
		return sp.getBoolean("isUse", false);
	}
}
