package gcg.org.debug;

import android.util.Log;

/**
 * Debug log under the shared tag; written only when JDebugOptions.SHOW_DEBUGINFO is on.
 */
public final class ELog {

	private ELog() {
	}

	public static void d(String msg) {
		if (JDebugOptions.SHOW_DEBUGINFO) {
			Log.d(JDebugOptions.TAG, String.valueOf(msg));
		}
	}
}
