/*
 * Callback that receives a LocationResult from a location request.
 */
package com.privaria.zuimei.location;

import com.privaria.zuimei.bo.LocationResult;

public interface ReceiveLocationListener {
	void onReceiveResult(LocationResult data);
}
