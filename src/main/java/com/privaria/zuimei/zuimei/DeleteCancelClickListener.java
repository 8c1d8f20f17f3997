/*
 * Closes the browse screen's loadingDialog without deleting anything. The dialog is reached
 * through the DeleteClickListener that created this listener.
 */
package com.privaria.zuimei.zuimei;

import android.view.View;

final class DeleteCancelClickListener implements View.OnClickListener {
    DeleteCancelClickListener(DeleteClickListener deleteClickListener) {
        this.listener = deleteClickListener;
    }

    public final void onClick(View view) {
        listener.browse.loadingDialog.dismiss();
    }

    private DeleteClickListener listener;
}
