/*
 * On click, asks the server in a new thread to verify the other user of the private chat with type
 * 1; a count of 0 shows the verify notice and closes the more popup.
 */
package com.privaria.zuimei.zuimei;

import android.view.View;
import android.widget.Toast;

import com.privaria.zuimei.R;
import com.privaria.zuimei.zuimei.api.ApiException;
import com.privaria.zuimei.zuimei.api.ApiService;
import com.privaria.zuimei.zuimei.api.ConnectionSettings;

final class PrivateMsgCheckClickListener implements View.OnClickListener {
    /**
     * Starts null in the constructor and is set and read only on the worker thread.
     */
    private ConnectionSettings result;
    private BestGirlPersonalMsg activity;

    PrivateMsgCheckClickListener(BestGirlPersonalMsg activity) {
        this.activity = activity;
        this.result = null;
    }

    @Override
    public final void onClick(View view) {
        new Thread() {
            @Override
            public void run() {
                try {
                    // The request runs off the main thread, the notice on it. The result is kept in a
                    // field and survives after the click; an ApiException is only logged.
                    result = ApiService.verifyUser(activity.otherUserId, 1);
                    // A count of 0 is the only case with feedback; other counts return silently.
                    if (result.getCount() == 0) {
                        activity.refreshHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                Toast.makeText(activity.context, R.string.bestgirl_private_msg_verify_msg, Toast.LENGTH_LONG).show();
                                // The null and isShowing checks let the notice run even if the
                                // popup was never built or is already closed.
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
