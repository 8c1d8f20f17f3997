package com.privaria.zuimei;

import android.content.DialogInterface;

final class DownloadCancelClickListener implements DialogInterface.OnClickListener {
  private WebViewStartDownload context = null;
  
  DownloadCancelClickListener(WebViewStartDownload downloadContext) {
    context = downloadContext;
  }
  
  @Override
  public final void onClick(DialogInterface arg0, int arg1) {
    context.activity.downloader.cancel();
    context.activity.progressDialog.dismiss();
  }

}
