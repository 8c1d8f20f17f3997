package com.privaria.zuimei;

import android.content.DialogInterface;

final class DownloadCancelListener implements DialogInterface.OnCancelListener {
  private WebViewStartDownload context = null;
  
  DownloadCancelListener(WebViewStartDownload downloadContext) {
    context = downloadContext;
  }
  
  @Override
  public final void onCancel(DialogInterface dialog) {
    context.activity.downloader.cancel();
    context.activity.progressDialog.dismiss();
  }
  
}
