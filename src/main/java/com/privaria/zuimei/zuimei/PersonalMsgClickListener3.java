/*
 * Sends the message typed in the private chat screen when clicked, passing the activity as both
 * arguments of its static send helper.
 */
package com.privaria.zuimei.zuimei;

import android.view.View;

final class PersonalMsgClickListener3 implements View.OnClickListener {
    private BestGirlPersonalMsg activity;

    PersonalMsgClickListener3(BestGirlPersonalMsg activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        BestGirlPersonalMsg.sendTypedMessage(this.activity, this.activity);
    }
}
