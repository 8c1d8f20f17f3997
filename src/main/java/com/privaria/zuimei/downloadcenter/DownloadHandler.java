/*
 * Main-thread receiver for UpdateDownloader's download messages; it reads size figures from
 * owner.fileDownloader and drives owner.progressDialog. Message 1 updates the percentage. Message
 * 2 closes the dialog, shows a toast and opens owner.savePath with the APK MIME type so the system
 * installer can take it. Message 3 closes the dialog and reports failure.
 */
package com.privaria.zuimei.downloadcenter;

import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.privaria.zuimei.R;

import java.io.File;

final class DownloadHandler extends Handler {

    private UpdateDownloader owner;

    DownloadHandler(UpdateDownloader owner) {
        this.owner = owner;
    }

    @Override
    public final void handleMessage(Message msg) {
        // Messages are ignored entirely if the handling thread has been interrupted.
        if (!Thread.currentThread().isInterrupted()) {
            switch (msg.what) {
                case 1: {
                    int fileSize = owner.fileDownloader.getTotalSize();
                    int downloadedSize = owner.fileDownloader.getDownloadedSize();

                    int val;
                    // For large files the total is divided first, so downloadedSize * 100 cannot
                    // overflow int. Example: 12500 of 50000 gives 12500 / 500 = 25, while 1250 of
                    // 5000 takes the small-file path, 125000 / 5000 = 25.
                    if (fileSize > 10000) {
                        val = downloadedSize / (fileSize / 100);
                    } else {
                        val = downloadedSize * 100 / fileSize;
                    }

                    // if download percent change then update
                    if (val != owner.progress) {
                        owner.progressDialog.setProgress(val);
                        owner.progress = val;
                    }

                    break;
                }
                case 2:
                    owner.progressDialog.dismiss();
                    File file = new File(owner.savePath);
                    owner.showToast(Toast.LENGTH_SHORT, owner.context.getString(R.string.download_finished));
                    // install
                    Intent intent = new Intent();
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.setAction(Intent.ACTION_VIEW);
                    intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
                    owner.context.startActivity(intent);
                    break;
                case 3:
                    owner.progressDialog.dismiss();
                    owner.showToast(Toast.LENGTH_SHORT, owner.context.getString(R.string.download_apk_failed));
                    break;
            }
        }
    }
}
