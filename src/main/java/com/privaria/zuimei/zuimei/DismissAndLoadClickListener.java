/*
 * Confirms a delete: on click it first closes the delete dialog on the holder's details screen,
 * then starts a new DeleteTask there with no arguments.
 */
package com.privaria.zuimei.zuimei;

import android.view.View;

final class DismissAndLoadClickListener implements View.OnClickListener {

  private DeleteDialogClickListener2 holder;
  
  DismissAndLoadClickListener(DeleteDialogClickListener2 holder) {
    this.holder = holder;
  }
  
  @Override
  public final void onClick(View v) {
    holder.details.deleteDialog
        .dismiss();
    holder.details.new DeleteTask()
        .execute(new Integer[0]);
  }
}
