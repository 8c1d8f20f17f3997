/*
 * Closes the exposure screen's cancel dialog on click; cancelDialog must already be set, because
 * it is used without a null check.
 */
package com.privaria.zuimei.zuimei;

import android.view.View;

final class ExposureCancelClickListener implements android.view.View.OnClickListener {
    private ExposureActivity activity;

    ExposureCancelClickListener(ExposureActivity exposureactivity) {
        activity = exposureactivity;
    }

    @Override
    public final void onClick(View view) {
        activity.cancelDialog.dismiss();
    }
}
