package com.privaria.zuimei.net;

import android.util.Log;

import java.util.HashMap;

/**
 * It's a request's debuger for debug.
 *
 */
public final class RequestTracker {

	/**
	 * Uses a {@link HashMap} to save the times.
	 */
	private static HashMap timings = new HashMap();

	/**
	 * Base for every stored time. It is 0 unless set elsewhere in this class, so marks would then
	 * be raw clock times.
	 */
	private static long startTime = 0;

	private static long spareTime = 0;

	/**
	 * Stores the time elapsed since the start time for the section.
	 *
	 * @param section
	 * @return
	 */
	public static long mark(final String section) {
		// Stores the current time minus startTime under the section name, replacing any earlier
		// value.
		return record(section, 0);
	}

	private static long record(String section, int type) {
		Log.v("DEBUG", section + " " + type);
		long now = System.currentTimeMillis();
		switch (type) {
		case 0:
			now = now - startTime;
			timings.put(section, now);
			break;
		case 1:
			now = now - startTime;
			long startTime = RequestTracker.startTime;
			// A section never marked is measured from startTime.
			startTime = timings.containsKey(section) ? ((Long)timings.get(section)).longValue() : startTime;
			// Example: mark at 1000 ms stores 1000. delta at 1500 ms returns 500 and stores 500 in
			// its place.
			now = now - startTime;
			timings.put(section, now);
			break;
		default:
			// Any other type records nothing and returns -1.
			now = -1;
		}
		return now;
	}

	/**
	 * Return the interval between the end and the start.
	 *
	 * @param section
	 * @return
	 */
	public static long delta(final String section) {
		return record(section, 1);
	}

	@Override
	public final String toString() {
		return "Debuger [time =" + timings.toString() + "]";
	}

}
