/*
 * Dialog button handler that stops the activity's running download and closes its progress dialog.
 * It reaches both through the WebViewStartDownload it was given.
 */
package com.privaria.zuimei;

import android.content.DialogInterface;

final class DownloadCancelClickListener implements DialogInterface.OnClickListener {
  private WebViewStartDownload download = null;
  
  DownloadCancelClickListener(WebViewStartDownload downloadContext) {
    download = downloadContext;
  }
  
  @Override
  public final void onClick(DialogInterface dialog, int which) {
    download.activity.downloader.cancel();
    download.activity.progressDialog.dismiss();
  }

}
