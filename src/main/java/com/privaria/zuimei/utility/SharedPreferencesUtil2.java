package com.privaria.zuimei.utility;

import android.content.Context;
import android.content.SharedPreferences;


/**
 * Cached values of the init config that the init and sync wipe together.
 */
public class SharedPreferencesUtil2 {
	private final SharedPreferences sp;

	private SharedPreferencesUtil2(Context context) {
		sp = context.getApplicationContext().getSharedPreferences("GRIRMS_CACHE", Context.MODE_PRIVATE);
	}

	public static SharedPreferencesUtil2 getInstance(Context context) {
		return new SharedPreferencesUtil2(context);
	}

	/** Removes every value of this store. */
	public void clearAll() {
		sp.edit().clear().commit();
	}

	public void saveStoreInfoId(int value) {
		sp.edit().putInt("storeInfoId", value).commit();
	}

	public int getStoreInfoId() {
		return sp.getInt("storeInfoId", 0);
	}

	public void saveReportWhere(String value) {
		sp.edit().putString("reportWhere", value).commit();
	}

	public String getReportWhere() {
		return sp.getString("reportWhere", "");
	}

	public void saveReportWhere2(String value) {
		sp.edit().putString("reportWhere2", value).commit();
	}

	public String getReportWhere2() {
		return sp.getString("reportWhere2", "");
	}

	public void saveIsAnomaly(boolean value) {
		sp.edit().putBoolean("isAnomaly", value).commit();
	}

	public boolean getIsAnomaly() {
		return sp.getBoolean("isAnomaly", false);
	}

	public void saveMenuId(int value) {
		sp.edit().putInt("menuId", value).commit();
	}

	public int getMenuId() {
		return sp.getInt("menuId", 0);
	}

}
