/*
 * Closes the exposure screen's confirm dialog on click; confirmDialog must already be set, because
 * it is used without a null check.
 */
package com.privaria.zuimei.zuimei;

import android.view.View;

final class ExposureConfirmDismissClickListener implements android.view.View.OnClickListener {
    private ExposureActivity activity;

    ExposureConfirmDismissClickListener(ExposureActivity exposureactivity) {
        activity = exposureactivity;
    }

    @Override
    public final void onClick(View view) {
        activity.confirmDialog.dismiss();
    }
}
