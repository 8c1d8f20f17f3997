/*
 * Keeps the two most recently enqueued threads, newest first, and starts each new thread unless it
 * is already alive.
 */
package com.privaria.zuimei.zuimei;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public final class BestGirlThreadPool {

	private List<Thread> pool = null;

	public BestGirlThreadPool() {
		pool = new ArrayList<Thread>();
	}

	public final void enqueue(Thread thread) {
		boolean alive = true;

		pool.add(0, thread);
		// Example: with two threads held, adding a third makes the size 3, so the one at index 2
		// is interrupted if still running and then dropped.
		while (pool.size() > 2) {
			Log.d("BestgirlThreadPool", "pool.size() > MAX");
			Thread oldest = pool.get(pool.size() - 1);
			if (oldest.isAlive())
				oldest.interrupt();
			pool.remove(pool.size() - 1);
		}
		Thread newest = pool.get(0);
		if (newest.isAlive()) {
			alive = false;
		}
		if (alive)
			newest.start();
	}
}
