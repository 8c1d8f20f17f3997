package com.privaria.zuimei.utility;

import android.content.Context;
import android.content.SharedPreferences;


/**
 * Settings of the table screens.
 */
public class SharedPreferencesUtilForTable {
	private static SharedPreferencesUtilForTable instance;
	private final SharedPreferences sp;

	private SharedPreferencesUtilForTable(Context context) {
		sp = context.getApplicationContext().getSharedPreferences("GRIRMS_TABLE", Context.MODE_PRIVATE);
	}

	public static synchronized SharedPreferencesUtilForTable getInstance(Context context) {
		if (instance == null) {
			instance = new SharedPreferencesUtilForTable(context);
		}
		return instance;
	}

	/** Removes every value of this store. */
	public void clearAll() {
		sp.edit().clear().commit();
	}

}
