package com.privaria.zuimei.downloadcenter;

import android.app.ProgressDialog;

import com.privaria.zuimei.FileDownloader;
import com.privaria.zuimei.R;

/**
 * Builds the downloader and a progress dialog for downloadItems[index], then starts the request on
 * a RequestThread.
 */
final class DownloadStarter implements Runnable {
    final TabGamesActivity activity;
    private int index;

    DownloadStarter(TabGamesActivity activity, int i) {
        this.activity = activity;
        this.index = i;
    }

    @Override
    public final void run() {
        activity.fileDownloader = new FileDownloader(activity, activity.listHandler, activity.apkSavePath);
        activity.currentUrl = activity.apiUrls[index];
        activity.progressDialog = new ProgressDialog(activity);
        activity.progressDialog.setTitle(activity.getString(R.string.downloading_new_apk));
        // Style 1 is ProgressDialog.STYLE_HORIZONTAL. Button -1 is
        // DialogInterface.BUTTON_POSITIVE.
        activity.progressDialog.setProgressStyle(1);
        activity.progressDialog.setButton(-1, activity.getString(R.string.button_cancel),
                new CancelButtonListener(this));
        activity.progressDialog.setOnCancelListener(new CancelListener(this));
        activity.progressDialog.show();
        new RequestThread(this).start();
    }
}
