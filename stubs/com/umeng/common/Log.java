/*
 * Stand-in for the Umeng SDK's logger (com.umeng.common.Log), which can't be had here: it hands
 * the line on to android.util.Log.
 */
package com.umeng.common;

public final class Log {

	private Log() {
	}

	public static void d(String tag, String message) {
		android.util.Log.d(tag, message);
	}
}
