package com.privaria.zuimei.utility;

import android.content.Context;
import android.content.SharedPreferences;


/**
 * Settings of the table screens.
 */
public class SharedPreferencesUtilForTable {
	private final SharedPreferences sp;

	private SharedPreferencesUtilForTable(Context context) {
		sp = context.getApplicationContext().getSharedPreferences("GRIRMS_TABLE", Context.MODE_PRIVATE);
	}

	public static SharedPreferencesUtilForTable getInstance(Context context) {
		return new SharedPreferencesUtilForTable(context);
	}

	/** Removes every value of this store. */
	public void clearAll() {
		sp.edit().clear().commit();
	}

}
