/*
 * Runs the activity's downloader on its own thread for the activity's downloadUrl. Any exception
 * is printed and swallowed, so a failure never reaches the code that started the thread.
 */
package com.privaria.zuimei;

final class DownloadThread extends Thread {
  private WebViewStartDownload download = null;

  DownloadThread(WebViewStartDownload downloadContext) {
    download = downloadContext;
  }

  @Override
  public void run() {
    try {
      download.activity.downloader.download(download.activity.downloadUrl);
    } catch (Exception e) {
      e.printStackTrace();
    }
  }
}
