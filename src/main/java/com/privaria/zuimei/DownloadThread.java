package com.privaria.zuimei;

final class DownloadThread extends Thread {
  private WebViewStartDownload context = null;

  DownloadThread(WebViewStartDownload downloadContext) {
    context = downloadContext;
  }

  @Override
  public void run() {
    try {
      context.activity.downloader.download(context.activity.downloadUrl);
    } catch (Exception e) {
      e.printStackTrace();
    }
  }
}
