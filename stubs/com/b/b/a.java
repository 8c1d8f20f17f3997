/*
 * Stand-in for an outside library, shipped obfuscated, whose only call here is com.b.b.a.a(Context)
 * when the social app's main screen closes. The library is not part of this program; the call does
 * nothing.
 */
package com.b.b;

import android.content.Context;

public final class a {

	private a() {
	}

	public static void a(Context context) {
	}
}
