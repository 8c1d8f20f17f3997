/*
 * Shows the activity's progress dialog when run, skipping it if the dialog is null or already
 * showing.
 */
package com.privaria.zuimei.zuimei;

final class ShowDialogRunnable implements Runnable {

  private ShareToHuaban activity;
  
  ShowDialogRunnable(ShareToHuaban activity) {
    this.activity = activity;
  }
  
  @Override
  public final void run() {
    if(activity.progressDialog != null && !activity.progressDialog.isShowing())
    {
      activity.progressDialog.show();
    }
  }

}
