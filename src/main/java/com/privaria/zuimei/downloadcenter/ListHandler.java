package com.privaria.zuimei.downloadcenter;

import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;

import com.privaria.zuimei.R;

import java.io.File;

/**
 * Follows the download of the recommended application that DownloadStarter starts: 1 moves the
 * progress bar, 2 closes it and opens the package installer on apkSavePath, 3 closes it and tells
 * of the failure.
 */
final class ListHandler extends Handler {
    private TabGamesActivity activity;

    ListHandler(TabGamesActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void handleMessage(Message msg) {
        switch (msg.what) {
            case 1:
                int total = activity.fileDownloader.getTotalSize();
                if (total > 0) {
                    activity.progressDialog.setProgress(
                            (int) (activity.fileDownloader.getDownloadedSize() * 100L / total));
                }
                break;
            case 2:
                activity.progressDialog.dismiss();
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setDataAndType(Uri.fromFile(new File(activity.apkSavePath)),
                        "application/vnd.android.package-archive");
                activity.startActivity(intent);
                break;
            case 3:
                activity.progressDialog.dismiss();
                TabGamesActivity.showToast(activity, activity.getString(R.string.download_apk_failed));
                break;
        }
    }
}
