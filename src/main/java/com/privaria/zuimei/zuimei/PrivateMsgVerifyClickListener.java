/*
 * On click, asks the server in a new thread to verify the other user of the private chat with type
 * 2; only a count of 0 shows the verify notice and closes the more popup, and other counts give no
 * feedback.
 */
package com.privaria.zuimei.zuimei;

import android.view.View;
import android.widget.Toast;

import com.privaria.zuimei.R;
import com.privaria.zuimei.zuimei.api.ApiException;
import com.privaria.zuimei.zuimei.api.ApiService;

final class PrivateMsgVerifyClickListener implements View.OnClickListener {
    private BestGirlPersonalMsg activity;

    PrivateMsgVerifyClickListener(BestGirlPersonalMsg activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        new Thread() {
            @Override
            public void run() {
                try {
                    // The request runs off the main thread, the notice on it; an ApiException is only
                    // logged.
                    if (ApiService.verifyUser(activity.otherUserId, 2).getCount() == 0) {
                        activity.refreshHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                Toast.makeText(activity.context, R.string.bestgirl_private_msg_verify_msg, Toast.LENGTH_LONG).show();
                                // Checking null and isShowing lets the notice appear even if the
                                // popup was never created or is already closed.
                                if (activity.morePopup != null && activity.morePopup.isShowing()) {
                                    activity.morePopup.dismiss();
                                }
                            }
                        });
                    }
                } catch (ApiException e) {
                    e.printStackTrace();
                }
            }
        }.start();
    }
}
