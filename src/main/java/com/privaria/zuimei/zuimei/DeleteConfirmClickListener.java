/*
 * Confirms a delete. It closes the browse screen's loadingDialog and then starts a new DeleteTask
 * with no arguments, so each click starts a separate task.
 */
package com.privaria.zuimei.zuimei;

import android.view.View;

final class DeleteConfirmClickListener implements View.OnClickListener {
    DeleteConfirmClickListener(DeleteClickListener deleteClickListener) {
        this.listener = deleteClickListener;
    }

    public final void onClick(View view) {
        listener.browse.loadingDialog.dismiss();
        listener.browse.new DeleteTask().execute(new Integer[0]);
    }

    private DeleteClickListener listener;
}
