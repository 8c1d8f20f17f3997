/*
 * Holds a Context for location requests and calls NetSettingUtil.openGPS with it as soon as an
 * instance is built.
 */
package com.privaria.zuimei.location;

import android.content.Context;

import com.privaria.zuimei.utility.NetSettingUtil;

public class LocationFactory {
    private Context context;
    private String TAG = LocationFactory.class.getSimpleName();

    public LocationFactory(Context context) {
        this.context = context;
		// Runs in the constructor, so each new instance makes this GPS call once.
		NetSettingUtil.openGPS(context);
    }

    public void stopLocation() {

    }

	public void startNewLocation1(ReceiveLocationListener listener, boolean isShowAdress) {
    }

    public void startBackstageLocation1(ReceiveLocationListener listener) {
    }

	public void startOnlyGPSLocation1(ReceiveLocationListener listener, boolean isShowAdress) {
    }
}
