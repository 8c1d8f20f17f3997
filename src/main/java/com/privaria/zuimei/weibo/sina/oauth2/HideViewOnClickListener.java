/*
 * Dialog button handler that hides ShareActivity's extra view with GONE, so the view also gives up
 * its layout space, whichever button was pressed.
 */
package com.privaria.zuimei.weibo.sina.oauth2;

import android.content.DialogInterface;
import android.view.View;

final class HideViewOnClickListener implements DialogInterface.OnClickListener {
    private ShareActivity activity = null;

    HideViewOnClickListener(ShareActivity activity) {
        this.activity = activity;
    }

    public void onClick(DialogInterface dialogInterface, int index) {
        activity.extraView.setVisibility(View.GONE);
    }
}
