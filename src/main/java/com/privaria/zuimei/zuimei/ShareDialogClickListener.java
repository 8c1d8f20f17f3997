/*
 * Handles the share prompt's buttons: positive opens the login screen, negative sends the share
 * right away, and neutral does nothing.
 */
package com.privaria.zuimei.zuimei;

import android.content.DialogInterface;
import android.content.Intent;

final class ShareDialogClickListener implements DialogInterface.OnClickListener {

  private ShareToHuaban activity;
  
  ShareDialogClickListener(ShareToHuaban activity) {
    this.activity = activity;
  }
  
  @Override
  public final void onClick(DialogInterface dialog, int which) {
    switch (which) {
      case DialogInterface.BUTTON_POSITIVE:
        Intent intent = new Intent(activity, LoginActivity.class);
        activity.startActivity(intent);
        break;
      case DialogInterface.BUTTON_NEGATIVE:
        // With no break here, this falls into the neutral case, whose break ends the switch, so
        // nothing else runs.
        activity.sendShare();
      case DialogInterface.BUTTON_NEUTRAL:
        break;
    }
  }

}
