/*
 * Turns download messages into UI updates on the main page. Message 1 updates the progress dialog.
 * Message 2 closes it, stops the view flow and asks the system to install the downloaded package.
 * Message 3 closes it and reports failure.
 */
package com.privaria.zuimei.zuimei;

import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;

import com.privaria.zuimei.R;

import java.io.File;

/**
 * 下载处理器
 *
 */
final class DownloadProgressHandler extends Handler {
	
	/**
	 * 主页
	 */
	private BestGirlPlazza plazza;

	/**
	 * 构造方法
	 * @param plazza 主页
	 */
	DownloadProgressHandler(BestGirlPlazza plazza) {
		super();
		this.plazza = plazza;
	}

	@Override
	public final void handleMessage(Message msg) {
		// 线程未被中断时处理
		if (!Thread.currentThread().isInterrupted()) {
			switch (msg.what) {
			case 1:
				// 100L makes the product a long, so large byte counts cannot overflow before the
				// division; 3,000,000 of 12,000,000 bytes gives 25.
				int progress = (int) (100L * plazza.fileDownloader.getDownloadedSize() / plazza.fileDownloader.getTotalSize());
				plazza.progressDialog.setProgress(progress);
				break;
			case 2:
				plazza.progressDialog.dismiss();
				plazza.viewFlow.stop();
				File file = new File(plazza.apkPath);
				BestGirlPlazza.showToast(plazza, plazza.context.getString(R.string.download_finished));
				Intent intent = new Intent();
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				intent.setAction(Intent.ACTION_VIEW);
				intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
				plazza.context.startActivity(intent);
				break;
			case 3:
				plazza.progressDialog.dismiss();
				BestGirlPlazza.showToast(plazza, plazza.context.getString(R.string.download_recommend_apk_failed));
				break;
			default:
				break;
			}
		}
	}
	
}
