package com.privaria.zuimei;

import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;

import java.io.File;

/**
 * Reports the web zone's apk download to its screen: FileDownloader sends 1 for progress, 2 when
 * the file is saved and 3 when it fails. A saved apk is handed to the installer.
 */
final class MessageHandler2 extends Handler {
  private YunHuWebViewActivity activity;

  MessageHandler2(YunHuWebViewActivity activity) {
    this.activity = activity;
  }

  @Override
  public void handleMessage(Message msg) {
    switch (msg.what) {
    case 1:
      activity.progressDialog.setMax(activity.downloader.getTotalSize());
      activity.progressDialog.setProgress(activity.downloader.getDownloadedSize());
      break;
    case 2:
      activity.progressDialog.dismiss();
      Intent intent = new Intent(Intent.ACTION_VIEW);
      intent.setDataAndType(Uri.fromFile(new File(activity.apkPath)), "application/vnd.android.package-archive");
      activity.startActivity(intent);
      break;
    case 3:
      activity.progressDialog.dismiss();
      YunHuWebViewActivity.showToast(activity, activity.getString(R.string.error_cannot_access_net));
      break;
    }
  }
}
