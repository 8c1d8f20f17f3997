package com.privaria.zuimei.help;

import android.content.Context;
import android.content.SharedPreferences;


/**
 * Settings of the help screens.
 */
public class SharedPreferencesHelp {
	private static SharedPreferencesHelp instance;
	private final SharedPreferences sp;

	private SharedPreferencesHelp(Context context) {
		sp = context.getApplicationContext().getSharedPreferences("GRIRMS_HELP", Context.MODE_PRIVATE);
	}

	public static synchronized SharedPreferencesHelp getInstance(Context context) {
		if (instance == null) {
			instance = new SharedPreferencesHelp(context);
		}
		return instance;
	}

	/** Removes every value of this store. */
	public void clearAll() {
		sp.edit().clear().commit();
	}

	public void setLoginId(String value) {
		sp.edit().putString("loginId", value).commit();
	}

	public String getLoginId() {
		return sp.getString("loginId", "");
	}

}
