package com.privaria.zuimei.attendance;

import android.content.Context;
import android.content.SharedPreferences;


/**
 * Attendance settings of the init config: the attendance functions and the photo flag.
 */
public class SharedPrefsAttendanceUtil {
	private final SharedPreferences sp;

	private SharedPrefsAttendanceUtil(Context context) {
		sp = context.getApplicationContext().getSharedPreferences("GRIRMS_ATTENDANCE", Context.MODE_PRIVATE);
	}

	public static SharedPrefsAttendanceUtil getInstance(Context context) {
		return new SharedPrefsAttendanceUtil(context);
	}

	/** Removes every value of this store. */
	public void clearAll() {
		sp.edit().clear().commit();
	}

	public void setAttendFunc(String value) {
		sp.edit().putString("attendFunc", value).commit();
	}

	public String getAttendFunc() {
		return sp.getString("attendFunc", "");
	}

	public void setPaiFlg(String value) {
		sp.edit().putString("paiFlg", value).commit();
	}

	public String getPaiFlg() {
		return sp.getString("paiFlg", "");
	}

}
