package com.privaria.zuimei.zuimei;

import android.view.View;
import android.widget.Toast;

import com.privaria.zuimei.R;
import com.privaria.zuimei.zuimei.api.ApiException;
import com.privaria.zuimei.zuimei.api.ApiService;

/**
 * Queries the post list with type 2; a count of 0 shows the verify notice and closes the popup.
 */
final class PrivateMsgVerifyClickListener implements View.OnClickListener {
    private BestGirlPersonalMsg activity;

    PrivateMsgVerifyClickListener(BestGirlPersonalMsg activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        try {
            // The request runs inside the click handler, and an ApiException is only logged.
            if (ApiService.verifyUser(this.activity.otherUserId, 2).getCount() == 0) {
                Toast.makeText(this.activity.context, R.string.bestgirl_private_msg_verify_msg, Toast.LENGTH_LONG).show();
                if (this.activity.morePopup != null && this.activity.morePopup.isShowing()) {
                    this.activity.morePopup.dismiss();
                }
            }
        } catch (ApiException e) {
            e.printStackTrace();
        }
    }
}
