/*
 * Runs the downloader on its own thread for whatever item the activity has selected when the
 * thread starts, printing and then dropping any exception it throws.
 */
package com.privaria.zuimei;

final class BackgroundTask2 extends Thread {

        BackgroundTask2(RecommendStartDownload _download) {
                download = _download;
        }

        @Override
        public final void run() {
                try {
                        // The item is read through download.activity when run() executes, not when
                        // the thread is built, so a selection made in between is the one
                        // downloaded.
                        download.activity.downloader.download(download.activity.selectedItem);
                } catch (Exception e) {
                        e.printStackTrace();
                }
        }

        private RecommendStartDownload download = null;

}
