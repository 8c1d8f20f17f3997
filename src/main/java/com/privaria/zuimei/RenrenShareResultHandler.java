/*
 * Handles the outcome of a Renren share. The progress dialog is closed first. A positive message
 * code then counts as success and any other code as failure, and each case shows its own toast.
 */
package com.privaria.zuimei;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

final class RenrenShareResultHandler extends Handler {

    private ShareToRenren shareActivity;

    RenrenShareResultHandler(ShareToRenren shareActivity) {
        this.shareActivity = shareActivity;
    }

    @Override
    public final void handleMessage(Message msg) {
        if (shareActivity.progressDialog != null){
            shareActivity.progressDialog.dismiss();
        }
        // On success, the finish callback runs, the message box is cleared, and the screen closes
        // with an OK result. On failure, the screen stays open.
        if (msg.what > 0) {
            Toast.makeText(shareActivity.appContext,
                           shareActivity.getString(R.string.shared_success), Toast.LENGTH_SHORT).show();
            shareActivity.onShareFinished();
            shareActivity.messageEdit.setText("");
            Intent intent = new Intent();
            shareActivity.setResult(Activity.RESULT_OK, intent);
            shareActivity.finish();
        } else {
            Toast.makeText(shareActivity.appContext,
                           shareActivity.getString(R.string.shared_failed), Toast.LENGTH_SHORT).show();
        }
    }

}
