/*
 * Receives the Qzone share result: dismisses any progress dialog, then shows a success toast and
 * calls shareFinish when msg.what is positive, or a failure toast for zero or negative values.
 */
package com.privaria.zuimei;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

final class ShareQzoneHandler extends Handler {
	private ShareToQQzone qzone;

	ShareQzoneHandler(ShareToQQzone qzone) {
		this.qzone = qzone;
	}

	@Override
	public void handleMessage(Message msg) {
		if (qzone.progressDialog != null) {
			qzone.progressDialog.dismiss();
		}
		if (msg.what > 0) {
			Toast.makeText(qzone.context,
					qzone.getString(R.string.shared_success),
					Toast.LENGTH_SHORT).show();
			qzone.shareFinish();
		} else {
			Toast.makeText(qzone.context,
					qzone.getString(R.string.shared_failed),
					Toast.LENGTH_SHORT).show();
		}
	}
}
