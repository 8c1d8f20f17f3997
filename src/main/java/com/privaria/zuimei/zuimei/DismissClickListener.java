/*
 * Cancels a delete: on click it only closes the details screen's delete dialog, reached through
 * the holder, and starts no task.
 */
package com.privaria.zuimei.zuimei;

import android.view.View;

final class DismissClickListener implements View.OnClickListener {

  private DeleteDialogClickListener2 holder;
  
  DismissClickListener(DeleteDialogClickListener2 holder) {
    this.holder = holder;
  }
  
  @Override
  public final void onClick(View v) {
    holder.details.deleteDialog
    .dismiss();
  }

}
