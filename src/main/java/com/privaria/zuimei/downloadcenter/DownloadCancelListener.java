/*
 * Dialog button handler that cancels the owner's running file download when clicked, then closes
 * the owner's progress dialog; both are reached through the holder.
 */
package com.privaria.zuimei.downloadcenter;

import android.content.DialogInterface;

final class DownloadCancelListener implements DialogInterface.OnClickListener {
	private DownloadClickListener holder;

	DownloadCancelListener(DownloadClickListener holder) {
		this.holder = holder;
	}

	@Override
	public final void onClick(DialogInterface dialogInterface, int which) {
		this.holder.owner.fileDownloader.cancel();
		this.holder.owner.progressDialog.dismiss();
	}
}
