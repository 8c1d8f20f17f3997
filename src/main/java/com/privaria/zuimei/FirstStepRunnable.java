/*
 * Runnable that removes the held on-screen hint from its window when run.
 */
package com.privaria.zuimei;

final class FirstStepRunnable implements Runnable {
    private OnScreenHint hint;

    FirstStepRunnable(final OnScreenHint hint) {
        this.hint = hint;
    }

    public final void run() {
        this.hint.removeFromWindow();
    }
}
