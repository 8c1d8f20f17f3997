/*
 * Dismisses the host activity's dialog on click, without the isShowing check that
 * BaiduUnbindClickListener makes.
 */
package com.privaria.zuimei.zuimei;

import android.view.View;

final class DismissDialogClickListener2 implements android.view.View.OnClickListener {
    private BaiduShareClickListener host;

    DismissDialogClickListener2(BaiduShareClickListener holder) {
        host = holder;
    }

    @Override
    public final void onClick(View view) {
        host.activity.dialog.dismiss();
    }
}
