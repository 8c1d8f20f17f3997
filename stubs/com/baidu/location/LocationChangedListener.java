/*
 * Stand-in for the Baidu location SDK's change listener (com.baidu.location), which can't be had
 * here: told when the device reports a new position.
 */
package com.baidu.location;

public interface LocationChangedListener {
	void onLocationChanged();
}
