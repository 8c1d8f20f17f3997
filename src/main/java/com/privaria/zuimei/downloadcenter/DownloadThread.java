/*
 * Background thread that runs the owner's blocking download of its downloadUrl. If any exception
 * escapes, it prints the stack trace and sends a message with what set to 3 to the owner's
 * handler, so the failure is reported back through that handler.
 */
package com.privaria.zuimei.downloadcenter;

import android.os.Message;

final class DownloadThread extends Thread {
	private DownloadClickListener holder;

	DownloadThread(DownloadClickListener holder) {
		super();
		this.holder = holder;
	}

	@Override
	public final void run() {
		try {
			this.holder.owner.fileDownloader.download(this.holder.owner.downloadUrl);
		} catch (Exception e) {
			e.printStackTrace();
			Message msg = new Message();
			msg.what = 3;
			this.holder.owner.handler.sendMessage(msg);
		}
	}
}
