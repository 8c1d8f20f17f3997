package com.privaria.zuimei;

/** Downloads the update off the UI thread; the downloader reports through its handler. */
final class UpdateDownloadThread extends Thread {
    private StartDownloadPositiveListener parent;

    UpdateDownloadThread(StartDownloadPositiveListener parent) {
        this.parent = parent;
    }

    public final void run() {
        parent.checker.downloader.download(parent.checker.downloadUrl);
    }
}
