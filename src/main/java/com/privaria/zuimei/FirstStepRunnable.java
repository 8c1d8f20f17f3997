package com.privaria.zuimei;

final class FirstStepRunnable implements Runnable {
    private OnScreenHint task;

    FirstStepRunnable(final OnScreenHint task) {
        this.task = task;
    }

    public final void run() {
        this.task.removeFromWindow();
    }
}
