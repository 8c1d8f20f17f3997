/*
 * Adapts a ListUpdateTarget to Runnable, so that run() simply calls the target's update().
 */
package com.privaria.zuimei.zuimei;

final class DelayedCallRunnable implements Runnable {
    private ListUpdateTarget target;

    DelayedCallRunnable(ListUpdateTarget t) {
        target = t;
    }

    @Override
    public final void run() {
        target.update();
    }
}
