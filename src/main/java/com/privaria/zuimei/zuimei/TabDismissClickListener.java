/*
 * Closes the tab activity's exit dialog and does nothing else, unlike ClearCacheClickListener,
 * which also clears images and exits.
 */
package com.privaria.zuimei.zuimei;

import android.view.View;

final class TabDismissClickListener implements android.view.View.OnClickListener {
    private BestGirlTabActivity activity;

    TabDismissClickListener(BestGirlTabActivity bestgirltabactivity) {
        activity = bestgirltabactivity;
    }

    @Override
    public final void onClick(View view) {
        activity.exitDialog.dismiss();
    }
}
