/*
 * Dialog button handler that empties ShareActivity's content input, whichever dialog and button
 * index fired it.
 */
package com.privaria.zuimei.weibo.sina.oauth2;

import android.content.DialogInterface;

final class ClearTextOnClickListener implements DialogInterface.OnClickListener {
    private ShareActivity activity = null;

    ClearTextOnClickListener(ShareActivity activity) {
        this.activity = activity;
    }

    public void onClick(DialogInterface dialogInterface, int index) {
        activity.contentInput.setText("");
    }
}
