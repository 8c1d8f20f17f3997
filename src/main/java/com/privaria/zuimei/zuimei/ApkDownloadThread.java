/*
 * Thread that runs apkDownloader.download with the controller's apkUrl away from the UI thread;
 * any exception is only printed, so nothing reports a failure back to the caller.
 */
package com.privaria.zuimei.zuimei;

final class ApkDownloadThread extends Thread {
    
    private ApkDownloadRunnable owner;
    
    ApkDownloadThread(ApkDownloadRunnable holder) {
        this.owner = holder;
    }
    
    @Override
    public final void run() {
        try {
            owner.controller.apkDownloader.download(owner.controller.apkUrl);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    
}
