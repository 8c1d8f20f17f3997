/*
 * Dismisses the activity's authenticDialog on click; the field must already hold a dialog, or
 * onClick throws NullPointerException.
 */
package com.privaria.zuimei.zuimei;

import android.view.View;

/**
 * 验证对话框
 *
 */
final class MoreDialogDismissListener implements View.OnClickListener{
    private MoreOrMeAcitivity activity;

    MoreDialogDismissListener(MoreOrMeAcitivity activity){
        this.activity = activity;
    }


    @Override
    public void onClick(View v) {
        activity.authenticDialog.dismiss();
    }
}
