package com.privaria.zuimei;

/**
 * Runs the download off the UI thread. Any exception is only printed, and then the thread ends.
 */
final class BackgroundTask2 extends Thread {

        BackgroundTask2(RecommendStartDownload _activity) {
                activity = _activity;
        }

        @Override
        public final void run() {
                try {
                        activity.activity.downloader.download(activity.activity.selectedItem);
                } catch (Exception e) {
                        e.printStackTrace();
                }
        }

        private RecommendStartDownload activity = null;

}
