package com.privaria.zuimei.help;

import android.content.Context;
import android.content.SharedPreferences;


/**
 * Settings of the help screens.
 */
public class SharedPreferencesHelp {
	private final SharedPreferences sp;

	private SharedPreferencesHelp(Context context) {
		sp = context.getApplicationContext().getSharedPreferences("GRIRMS_HELP", Context.MODE_PRIVATE);
	}

	public static SharedPreferencesHelp getInstance(Context context) {
		return new SharedPreferencesHelp(context);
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
