/*
 * Starts a new Sunshine100Task on each click and passes this listener, so the task can reach the
 * exposure screen through the activity field.
 */
package com.privaria.zuimei.zuimei;

import android.view.View;

final class ExposureSunshine100ClickListener implements android.view.View.OnClickListener {
    final ExposureActivity activity;

    ExposureSunshine100ClickListener(ExposureActivity exposureactivity) {
        activity = exposureactivity;
    }

    @Override
    public final void onClick(View view) {
        (new Sunshine100Task(this)).execute(new Void[0]);
    }
}
