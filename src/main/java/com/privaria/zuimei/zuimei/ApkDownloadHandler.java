/*
 * Reacts on the handler's thread to messages posted while an APK download runs, reading the
 * downloader, progress dialog, view flow, temp path and context from the ViewFlowImageAdapter
 * passed in. Code 1 moves the progress bar, 2 closes the dialog, stops the view flow and hands the
 * downloaded file to whatever handles the APK MIME type, and 3 reports a failed download. Code 4
 * opens ActDetail with a URL taken from msg.obj, and 5 shows a no-activity toast.
 * ApkDownloadRunnable stores the downloader and dialog on the controller before the download
 * thread starts, and codes 1 to 3 rely on that.
 */
package com.privaria.zuimei.zuimei;

import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.privaria.zuimei.R;

import java.io.File;

final class ApkDownloadHandler extends Handler {
    private ViewFlowImageAdapter controller;

    ApkDownloadHandler(ViewFlowImageAdapter controller){
        this.controller = controller;
    }

    @Override
    public final void handleMessage(Message msg) {
        // A message is dropped without effect if the thread handling it has been interrupted.
        if (!Thread.currentThread().isInterrupted()) {
            switch (msg.what) {
                case 1: // 更新进度
                    long total = controller.apkDownloader.getTotalSize();
                    // The guard avoids dividing by zero before the total size is known; e.g. 300
                    // of 1200 bytes gives 300 * 100 / 1200 = 25. Multiplying as a long before
                    // dividing keeps the integer percentage from truncating to zero.
                    if (total > 0) {
                        int progress = (int) (controller.apkDownloader.getDownloadedSize() * 100L / total);
                        controller.progressDialog.setProgress(progress);
                    }
                    break;
                case 2: // 下载完毕
                    controller.progressDialog.dismiss(); // 关闭ProgressDialog
                    controller.viewFlow.stop();
                    File apkFile = new File(controller.apkTempPath);
                    ViewFlowImageAdapter.showToast(controller, controller.context.getString(R.string.download_finished));
                    Intent intent = new Intent();
                    // FLAG_ACTIVITY_NEW_TASK lets startActivity work when the context is not an
                    // Activity.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.setAction(Intent.ACTION_VIEW);
                    intent.setDataAndType(Uri.fromFile(apkFile), "application/vnd.android.package-archive");
                    controller.context.startActivity(intent);
                    break;
                case 3: // 下载失败
                    controller.progressDialog.dismiss(); // 关闭ProgressDialog
                    ViewFlowImageAdapter.showToast(controller, controller.context.getString(R.string.download_recommend_apk_failed));
                    break;
                case 4: // 打开URL页面
                    // For code 4, msg.obj must be a String; any other type throws
                    // ClassCastException here.
                    Intent detail = new Intent(controller.context, ActDetail.class);
                    detail.putExtra("url", (String) msg.obj);
                    controller.context.startActivity(detail);
                    break;
                case 5: // 无活动
                    Toast.makeText(controller.context, R.string.bestgirl_noac, Toast.LENGTH_LONG).show();
                    break;
            }
        }
    }

}
