/*
 * Runnable that adds the held on-screen hint to its window when run.
 */
package com.privaria.zuimei;

final class SecondStepRunnable implements Runnable {
    private OnScreenHint hint;

    SecondStepRunnable(final OnScreenHint hint) {
        this.hint = hint;
    }

    public final void run() {
        this.hint.addToWindow();
    }
}
