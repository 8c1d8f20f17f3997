/*
 * Click listener that writes a debug log line and then finishes the activity, closing its screen.
 */
package com.privaria.zuimei;

import android.util.Log;
import android.view.View;

final class FinishClickListener implements View.OnClickListener {
    private YunHuWebViewActivity activity;

    FinishClickListener(YunHuWebViewActivity activity) {
        this.activity = activity;
    }

    public final void onClick(View v) {
        Log.d("YunHuWebViewActivity", "onClick invoked");

        this.activity.finish();
    }
}
