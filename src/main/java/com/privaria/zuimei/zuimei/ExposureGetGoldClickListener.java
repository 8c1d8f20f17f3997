/*
 * Opens BestGirlGetGold for a result and closes the exposure menu dialog. Request code 0 keeps
 * this result apart from the send screens, which use codes 1 and 2.
 */
package com.privaria.zuimei.zuimei;

import android.content.Intent;
import android.view.View;

final class ExposureGetGoldClickListener implements android.view.View.OnClickListener {
    private ExposureActivity activity;

    ExposureGetGoldClickListener(ExposureActivity exposureactivity) {
        activity = exposureactivity;
    }

    @Override
    public final void onClick(View view) {
        activity.startActivityForResult(new Intent(activity, com.privaria.zuimei.zuimei.BestGirlGetGold.class), 0);
        activity.menuDialog.dismiss();
    }
}
