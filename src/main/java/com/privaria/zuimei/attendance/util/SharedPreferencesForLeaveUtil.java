package com.privaria.zuimei.attendance.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The leave module's settings store; sign-out empties it.
 */
public class SharedPreferencesForLeaveUtil {
	private final SharedPreferences sp;

	private SharedPreferencesForLeaveUtil(Context context) {
		sp = context.getApplicationContext().getSharedPreferences("GRIRMS_LEAVE", Context.MODE_PRIVATE);
	}

	public static SharedPreferencesForLeaveUtil getInstance(Context context) {
		return new SharedPreferencesForLeaveUtil(context);
	}

	/** Removes every value of this store. */
	public void clearAll() {
		sp.edit().clear().commit();
	}
}
