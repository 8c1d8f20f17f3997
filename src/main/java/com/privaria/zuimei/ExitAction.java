package com.privaria.zuimei;

import android.app.Activity;
import android.content.Intent;

/**
 * Leaves an editing screen without its edits: RESULT_CANCELED, then finish.
 */
final class ExitAction implements Runnable {
    private Activity activity;

    ExitAction(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.setResult(Activity.RESULT_CANCELED, new Intent());
        activity.finish();
    }
}
