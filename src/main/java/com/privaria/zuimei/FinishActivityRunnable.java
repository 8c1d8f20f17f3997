/*
 * Runnable that finishes the held activity when run, so the finish can be posted or scheduled.
 */
package com.privaria.zuimei;

final class FinishActivityRunnable implements Runnable {
    private TecfaceManagerActivity activity;

    FinishActivityRunnable(final TecfaceManagerActivity activity) {
        this.activity = activity;
    }

    public final void run() {
        this.activity.finish();
    }
}
