/*
 * Closes the dialog held by the activity of the given UploadTipClickListener whenever the bound
 * view is clicked.
 */
package com.privaria.zuimei.zuimei;

import android.view.View;

final class DismissDialogListener2 implements View.OnClickListener {
    private  UploadTipClickListener holder;

    DismissDialogListener2(UploadTipClickListener holder){
        this.holder = holder;
    }

    @Override
    public final void onClick(View v) {
        holder.activity.dialog.dismiss();
    }

}
