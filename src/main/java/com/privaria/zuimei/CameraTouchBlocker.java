/*
 * Touch listener that consumes every touch event on its view by always returning true.
 */
package com.privaria.zuimei;

import android.view.MotionEvent;
import android.view.View;

final class CameraTouchBlocker implements View.OnTouchListener
{
    private CameraApp app;

    CameraTouchBlocker(CameraApp app)
    {
        this.app = app;
    }

    public final boolean onTouch(View view, MotionEvent event)
    {
        return true;
    }
}
