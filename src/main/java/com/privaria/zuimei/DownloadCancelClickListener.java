package com.privaria.zuimei;

import android.content.DialogInterface;

final class DownloadCancelClickListener implements DialogInterface.OnClickListener {
  private WebViewStartDownload context = null;
  
  DownloadCancelClickListener(WebViewStartDownload downloadContext) {
    context = downloadContext;
  }
  
  @Override
  public final void onClick(DialogInterface dialog, int which) {
    context.activity.downloader.cancel();
    context.activity.progressDialog.dismiss();
  }

}
