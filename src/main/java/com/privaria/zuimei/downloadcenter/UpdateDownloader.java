/*
 * Asks the user to confirm a download and sets up everything the download needs. startDownload
 * records the context and copies sourceUrl into downloadUrl. When external storage reports
 * mounted, it builds the save path under the storage root, creates a FileDownloader bound to this
 * object's handler and shows a yes/no dialog whose listeners receive this object. Otherwise it
 * only shows a long toast saying the card is unusable. The package-private fields are left for
 * those listeners to use.
 */
package com.privaria.zuimei.downloadcenter;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Environment;
import android.os.Handler;
import android.widget.Toast;

import com.privaria.zuimei.FileDownloader;
import com.privaria.zuimei.R;

import java.io.File;

public final class UpdateDownloader {
	String savePath = "";
	Handler handler = new DownloadHandler(this);
    FileDownloader fileDownloader;
    Context context;
    ProgressDialog progressDialog;
    int progress;
	private String sourceUrl;
	private String message;
	String downloadUrl = "";

	public UpdateDownloader(String url, String msg) {
		this.sourceUrl = url;
		this.message = msg;
	}

	final void showToast(int duration, String text) {
		Toast.makeText(this.context, text, duration).show();
	}

	public final void startDownload(Context context, String fileName) {
		this.context = context;
		// downloadUrl is reset from sourceUrl on each call, before any storage check.
		this.downloadUrl = this.sourceUrl;
		if (Environment.getExternalStorageState().endsWith(Environment.MEDIA_MOUNTED)) {
			String fileDir = Environment.getExternalStorageDirectory() + "";
			this.savePath = fileDir + File.separator + fileName;
			File dirFiles = new File(fileDir);
			if (!dirFiles.exists()) {
				dirFiles.mkdir();
			}
			this.fileDownloader = new FileDownloader(context, this.handler, this.savePath);
			AlertDialog.Builder alertBuilder = new AlertDialog.Builder(context)
					.setTitle(context.getString(R.string.notice_title))
					.setMessage(this.message != null ? this.message : context.getString(R.string.confirm_download))
					.setPositiveButton(context.getString(R.string.alertdialog_btn_yes),
							new DownloadClickListener(this))
					.setNegativeButton(context.getString(R.string.alertdialog_btn_no), new DismissListener(this));
			alertBuilder.create().show();
		} else {
			showToast(Toast.LENGTH_LONG, this.context.getString(R.string.sd_card_is_invalid));
		}
	}

}
