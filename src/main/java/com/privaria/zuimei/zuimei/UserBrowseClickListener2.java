/*
 * Opens the user browse screen for the other user in the private chat, passing that user's id as
 * the ID extra.
 */
package com.privaria.zuimei.zuimei;

import android.content.Intent;
import android.view.View;

final class UserBrowseClickListener2 implements View.OnClickListener {
    private BestGirlPersonalMsg activity;

    UserBrowseClickListener2(BestGirlPersonalMsg activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        Intent intent = new Intent(this.activity, BestGirlUserBrowse.class);
        intent.putExtra("ID", this.activity.otherUserId);
        this.activity.startActivity(intent);
    }
}
