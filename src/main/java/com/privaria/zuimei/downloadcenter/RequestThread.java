package com.privaria.zuimei.downloadcenter;

final class RequestThread extends Thread {

    private DownloadStarter owner;

    RequestThread(DownloadStarter owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        try {
            owner.activity.downloader.download(owner.activity.downloadInfo);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
