/*
 * Closes the activity's dialog, reached through the Sina share listener passed in, when the
 * attached view is clicked.
 */
package com.privaria.zuimei.zuimei;

import android.view.View;

final class DismissDialogListener implements View.OnClickListener {

  private SinaShareClickListener dialogHolder;
  
  DismissDialogListener(SinaShareClickListener listener) {
    dialogHolder = listener;
  }
  
  @Override
  public final void onClick(View v) {
    dialogHolder.activity.dialog.dismiss();
  }

}
