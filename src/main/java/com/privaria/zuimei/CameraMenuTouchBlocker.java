/*
 * Touch listener that returns true for every event, so it consumes all touches on the view it is
 * attached to.
 */
package com.privaria.zuimei;

import android.view.MotionEvent;
import android.view.View;

final class CameraMenuTouchBlocker implements View.OnTouchListener
{
    private CameraApp app;

    CameraMenuTouchBlocker(CameraApp app)
    {
        this.app = app;
    }
    
    public final boolean onTouch(View view, MotionEvent event)
    {
        return true;
    }
}
