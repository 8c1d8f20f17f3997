/*
 * Deferred call that hands a stored pressed state to the compare button's notifyPressed, so the
 * notification can be posted to a queue and run later.
 */
package com.privaria.zuimei;

final class CompareButtonRunnable implements Runnable {

    private CompareButton button;
    private boolean checked;

    CompareButtonRunnable(CompareButton pButton, boolean pChecked) {
        button = pButton;
        checked = pChecked;
    }

    @Override
    public final void run() {
        button.notifyPressed(checked);
    }
}
