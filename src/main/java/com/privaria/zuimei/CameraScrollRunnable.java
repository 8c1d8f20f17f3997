/*
 * Scrolls the camera app's horizontal image strip to its right end.
 */
package com.privaria.zuimei;

import android.util.Log;

final class CameraScrollRunnable implements Runnable
{
    private CameraApp app;

    CameraScrollRunnable(CameraApp app)
    {
        this.app = app;
    }

    public final void run()
    { 
        // The offset is the content width minus the visible width, for example 800 - 480 = 320;
        // content that fits, such as 300 in a 480 view, gives -180 and no scroll.
        int off = app.imageContainer.getMeasuredWidth() - app.imageScrollView.getWidth(); 
        if (off > 0) {
            Log.v("CameraApp", "mPicScroll off =" + off);  
            app.imageScrollView.scrollTo( off , 0);                
        }
    }
}
