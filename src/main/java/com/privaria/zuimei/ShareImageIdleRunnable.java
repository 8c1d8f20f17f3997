/*
 * Runnable with an empty run method, so posting or running it has no effect.
 */
package com.privaria.zuimei;

final class ShareImageIdleRunnable extends Object implements Runnable
{
    private ShareImage image;

    ShareImageIdleRunnable(ShareImage image)
    {
        this.image = image;
    }

    public final void run()
    {
    }
}
