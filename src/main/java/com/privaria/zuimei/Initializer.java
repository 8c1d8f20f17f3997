package com.privaria.zuimei;

/**
 * Prepares the platform's HTTP stack once before the QQ calls open their connections: pooled
 * keep-alive connections are turned off, so that each call opens a fresh one.
 */
public final class Initializer {
	private static boolean done;

	private Initializer() {
	}

	public static synchronized void init() {
		if (!done) {
			System.setProperty("http.keepAlive", "false");
			done = true;
		}
	}
}
