/*
 * Runs the update download on its own thread, fetching the URL that was stored on the listener's
 * checker; any exception is caught and discarded.
 */
package com.privaria.zuimei;

final class ApkDownloadThread extends Thread {
    private StartDownloadClickListener parent;

    ApkDownloadThread(StartDownloadClickListener parent) {
        this.parent = parent;
    }

    public final void run() {
        try {
            parent.checker.downloader.download(parent.checker.downloadUrl);
        } catch (Exception err) {
        }
    }
}
