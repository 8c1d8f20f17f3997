/*
 * Touch listener that returns true for every event, so each touch is consumed here and none
 * reaches the view's own handling.
 */
package com.privaria.zuimei;

import android.view.MotionEvent;
import android.view.View;

final class ConsumeTouchListener implements View.OnTouchListener {
    private YunHuWebViewActivity activity;

    ConsumeTouchListener(YunHuWebViewActivity activity) {
        this.activity = activity;
    }

    public final boolean onTouch(View v, MotionEvent event) {
        return true;
    }
}
