package com.privaria.zuimei.zuimei;

import android.view.View;
import android.widget.Toast;

import com.privaria.zuimei.R;
import com.privaria.zuimei.zuimei.api.ApiException;
import com.privaria.zuimei.zuimei.api.ApiService;
import com.privaria.zuimei.zuimei.api.ConnectionSettings;

/**
 * Queries the post list with type 1; a count of 0 shows the verify notice and closes the popup.
 */
final class PrivateMsgCheckClickListener implements View.OnClickListener {
    private ConnectionSettings result;
    private BestGirlPersonalMsg activity;

    PrivateMsgCheckClickListener(BestGirlPersonalMsg activity) {
        this.activity = activity;
        this.result = null;
    }

    @Override
    public final void onClick(View view) {
        try {
            // The result is kept in a field and survives after the click; an ApiException is only
            // logged.
            this.result = ApiService.verifyUser(this.activity.otherUserId, 1);
            if (this.result.getCount() == 0) {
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
