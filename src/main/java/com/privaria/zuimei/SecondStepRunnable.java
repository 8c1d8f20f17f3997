package com.privaria.zuimei;

final class SecondStepRunnable implements Runnable {
    private OnScreenHint task;

    SecondStepRunnable(final OnScreenHint task) {
        this.task = task;
    }

    public final void run() {
        this.task.addToWindow();
    }
}
