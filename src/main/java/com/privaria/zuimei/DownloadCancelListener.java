/*
 * Runs when the download progress dialog is cancelled rather than clicked. It stops the activity's
 * downloader and dismisses the dialog, matching the cancel button.
 */
package com.privaria.zuimei;

import android.content.DialogInterface;

final class DownloadCancelListener implements DialogInterface.OnCancelListener {
  private WebViewStartDownload download = null;
  
  DownloadCancelListener(WebViewStartDownload downloadContext) {
    download = downloadContext;
  }
  
  @Override
  public final void onCancel(DialogInterface dialog) {
    download.activity.downloader.cancel();
    download.activity.progressDialog.dismiss();
  }
  
}
