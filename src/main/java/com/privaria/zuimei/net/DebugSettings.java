package com.privaria.zuimei.net;

import android.util.Log;

/**
 * Whether the HTTP client logs its wire traffic: on when the "HttpClient" log tag is set to
 * DEBUG or lower (adb shell setprop log.tag.HttpClient DEBUG).
 */
final class DebugSettings {

	private DebugSettings() {
	}

	static boolean isEnabled() {
		return Log.isLoggable("HttpClient", Log.DEBUG);
	}
}
