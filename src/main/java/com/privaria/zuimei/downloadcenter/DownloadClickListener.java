/*
 * Starts an update download when its dialog button is clicked, as long as a local IP address is
 * available. It builds a horizontal progress dialog on the UpdateDownloader, with the positive
 * button wired to DownloadCancelListener, and shows it. Only then does it start a DownloadThread,
 * so the dialog already exists on owner when progress arrives.
 */
package com.privaria.zuimei.downloadcenter;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.widget.Toast;

import com.privaria.zuimei.IpAddressUtil;
import com.privaria.zuimei.R;

final class DownloadClickListener implements DialogInterface.OnClickListener {

    final UpdateDownloader owner;

    DownloadClickListener(UpdateDownloader owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // A null local IP address is taken to mean there is no network, and only a toast is shown.
        if (IpAddressUtil.getLocalIpAddress() == null) {
            owner.showToast(Toast.LENGTH_SHORT, owner.context.getString(R.string.error_cannot_access_net));
        } else {
            owner.progressDialog = new ProgressDialog(owner.context);
            owner.progressDialog.setTitle(owner.context.getString(R.string.downloading));
            owner.progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            owner.progressDialog.setButton(DialogInterface.BUTTON_POSITIVE, owner.context
                    .getString(R.string.button_cancel), new DownloadCancelListener(DownloadClickListener.this));
            owner.progressDialog.show();
            new DownloadThread(DownloadClickListener.this).start();
        }
    }
}
