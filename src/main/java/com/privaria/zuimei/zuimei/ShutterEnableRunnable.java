/*
 * Holds a call to button.notifyPressChanged with the flag fixed at construction, so the press
 * change can be queued and run later.
 */
package com.privaria.zuimei.zuimei;

final class ShutterEnableRunnable
    implements Runnable
{
    private ShutterButton button;
    private boolean enable;

    ShutterEnableRunnable(ShutterButton shutterbutton, boolean flag)
    {
        button = shutterbutton;
        enable = flag;
    }

    @Override
    public final void run()
    {
        button.notifyPressChanged(enable);
    }
}
