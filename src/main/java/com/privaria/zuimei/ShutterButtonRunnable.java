/*
 * Deferred call that hands a stored pressed state to the shutter button's notifyPressed, so the
 * notification can be posted to a queue and run later.
 */
package com.privaria.zuimei;

final class ShutterButtonRunnable implements Runnable {

    private ShutterButton button;
    private boolean checked;

    ShutterButtonRunnable(ShutterButton pButton, boolean pChecked) {
        this.button = pButton;
        this.checked = pChecked;
    }

    @Override
    public final void run() {
        button.notifyPressed(checked);
    }
}
