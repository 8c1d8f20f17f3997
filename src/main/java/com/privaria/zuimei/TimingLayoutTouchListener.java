/*
 * Touch listener that logs each touch on the timing count layout and returns true, so it consumes
 * the event.
 */
package com.privaria.zuimei;

import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

final class TimingLayoutTouchListener implements View.OnTouchListener
{
    private CameraApp app;

    TimingLayoutTouchListener(CameraApp app)
    {
        this.app = app;
    }
    
    public final boolean onTouch(View view, MotionEvent event)
    {
        Log.d("CameraApp", "mTimingCountLayout touched");
        return true;
    }
}
