/*
 * Toggles the activity's more popup: a click while it is showing dismisses it, otherwise it opens
 * as a drop-down anchored under the button_more view.
 */
package com.privaria.zuimei.zuimei;

import android.view.View;

import com.privaria.zuimei.R;

final class MoreButtonClickListener implements View.OnClickListener {
    private BestGirlPersonalMsg activity;

    MoreButtonClickListener(BestGirlPersonalMsg activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        if (this.activity.morePopup.isShowing()) {
            this.activity.morePopup.dismiss();
        } else {
            this.activity.morePopup.showAsDropDown(this.activity.findViewById(R.id.button_more));
        }
    }
}
