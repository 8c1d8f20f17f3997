/*
 * Closes the exposure screen's menu dialog on click; menuDialog must already be set, because it is
 * used without a null check.
 */
package com.privaria.zuimei.zuimei;

import android.view.View;

final class ExposureDismissDialogClickListener implements android.view.View.OnClickListener {
    private ExposureActivity activity;

    ExposureDismissDialogClickListener(ExposureActivity exposureactivity) {
        activity = exposureactivity;
    }

    @Override
    public final void onClick(View view) {
        activity.menuDialog.dismiss();
    }
}
