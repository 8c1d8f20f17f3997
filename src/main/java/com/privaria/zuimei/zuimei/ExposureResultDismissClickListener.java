/*
 * Closes the exposure screen's result dialog on click; resultDialog must already be set, because
 * it is used without a null check.
 */
package com.privaria.zuimei.zuimei;

import android.view.View;

final class ExposureResultDismissClickListener implements android.view.View.OnClickListener {
    private ExposureActivity activity;

    ExposureResultDismissClickListener(ExposureActivity exposureactivity) {
        activity = exposureactivity;
    }

    @Override
    public final void onClick(View view) {
        activity.resultDialog.dismiss();
    }
}
