/*
 * Starts a new ExposureTask on each click and passes this listener, so the task can reach the
 * exposure screen through the activity field.
 */
package com.privaria.zuimei.zuimei;

import android.view.View;

final class ExposureTaskClickListener implements android.view.View.OnClickListener {
    final ExposureActivity activity;

    ExposureTaskClickListener(ExposureActivity exposureactivity) {
        activity = exposureactivity;
    }

    @Override
    public final void onClick(View view) {
        (new ExposureTask(this)).execute(new Void[0]);
    }
}
