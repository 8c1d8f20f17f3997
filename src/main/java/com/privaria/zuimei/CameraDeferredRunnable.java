/*
 * Runnable whose only work is calling tickCountdown on the held camera app each time it runs.
 */
package com.privaria.zuimei;

final class CameraDeferredRunnable implements Runnable
{
    private CameraApp app;

    CameraDeferredRunnable(CameraApp app)
    {
        this.app = app;
    }

    public final void run()
    {
        app.tickCountdown();
    }

}
