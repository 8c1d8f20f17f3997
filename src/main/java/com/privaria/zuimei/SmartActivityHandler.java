/*
 * Shows the outcome of the campaign signup on the main thread. The progress dialog is closed first
 * and its dismissal is reported to the activity. The message code then decides which toast, if
 * any, is shown.
 */
package com.privaria.zuimei;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

final class SmartActivityHandler extends Handler {

    private SmartActivity activity;

    SmartActivityHandler(SmartActivity pActivity) {
        activity = pActivity;
    }

    @Override
    public final void handleMessage(Message msg) {
        if (activity.progressDialog != null) {
            activity.progressDialog.dismiss();
            activity.onProgressDismissed();
        }
        // The codes come from the register thread: 1 means success, 2 means the phone number has
        // already taken part, and 0 means failure. Any other code shows no toast.
        switch (msg.what) {
        case 1:
            Toast.makeText(activity,
                           activity.getString(R.string.bestgirl_toast_submit_succes), 
                           Toast.LENGTH_LONG).show();
            break;
        case 2:
            Toast.makeText(activity,
                           "该手机号码已经参加活动！",
                           Toast.LENGTH_LONG).show();
            break;
        case 0:
            Toast.makeText(activity,
                           activity.getString(R.string.bestgirl_toast_submit_failed),
                           Toast.LENGTH_LONG).show();
            break;
        default:
        }
        super.handleMessage(msg);
    }

}
