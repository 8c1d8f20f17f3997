/*
 * Runs the owner activity's file download of currentUrl off the calling thread. Any exception is
 * only printed.
 */
package com.privaria.zuimei.downloadcenter;

final class RequestThread extends Thread {

    private DownloadStarter owner;

    RequestThread(DownloadStarter owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        try {
            owner.activity.fileDownloader.download(owner.activity.currentUrl);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
