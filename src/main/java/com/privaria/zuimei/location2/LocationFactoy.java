/*
 * Wraps one LoctionService, built from the given context in the constructor, and each start method
 * forwards the listener supplied at construction to one of its start calls, so every result
 * reaches that same listener.
 */
package com.privaria.zuimei.location2;

import android.content.Context;

import com.privaria.zuimei.location.ReceiveLocationListener;

/**
 * 定位
 * 
 */
public class LocationFactoy {
    private Context context;
    private LoctionService loctionUtils;
    private ReceiveLocationListener lisener;

    public LocationFactoy(Context context, ReceiveLocationListener lisener) {
        this.context = context;
        this.lisener = lisener;
        loctionUtils = new LoctionService(context);
    }

    public void startLoctionGPS() {
        // Passes false as the second argument, while startLocationG, startLocationWF and
        // startLocationHH pass true; the meaning of that flag is defined in LoctionService.
        loctionUtils.startLoctionByGPS(lisener, false);
    }

    public void sartLocationWiFi() {
        loctionUtils.startLocationByWifi(lisener);
    }

    public void startLocationHunHe() {
        loctionUtils.startLocatByHunH(lisener);
    }

    public void startLocationG() {
        loctionUtils.startLocatG(lisener, true);
    }

    public void startLocationWF() {
        loctionUtils.startLocatWF(lisener, true);
    }

    public void startLocationHH() {
        loctionUtils.startLocatHH(lisener, true);
    }
}
