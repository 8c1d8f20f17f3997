package gcg.org.debug;

import android.util.Log;

/**
 * Debug log of the field-work modules: debug lines are written only when
 * JDebugOptions.SHOW_DEBUGINFO is on; errors are always written.
 */
public final class JLog {

	private JLog() {
	}

	public static void d(String msg) {
		d(JDebugOptions.TAG, msg);
	}

	public static void d(String tag, String msg) {
		if (JDebugOptions.SHOW_DEBUGINFO) {
			Log.d(tag, String.valueOf(msg));
		}
	}

	public static void e(Throwable e) {
		Log.e(JDebugOptions.TAG, String.valueOf(e.getMessage()), e);
	}

	public static void writeErrorLog(String msg, String tag) {
		Log.e(tag, String.valueOf(msg));
	}
}
