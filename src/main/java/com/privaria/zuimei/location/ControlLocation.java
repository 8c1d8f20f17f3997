/*
 * Contract for starting and stopping a location request.
 */
package com.privaria.zuimei.location;

public interface ControlLocation {
	public void requestLocation();
	public void stopLocation();
}
