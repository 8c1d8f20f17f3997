/*
 * Opens BestGirlUserBrowse for one FollowAdapter row and passes that item's getId as the ID extra.
 * The position is fixed at construction, so the item read is whatever sits at that index when the
 * tap happens.
 */
package com.privaria.zuimei.zuimei;

import android.content.Intent;
import android.view.View;

import com.privaria.zuimei.zuimei.api.model.UserFollowMsg;

final class UserBrowseClickListener implements View.OnClickListener {
    
    private FollowAdapter adapter;
    
    private int position;
    
    UserBrowseClickListener(FollowAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public final void onClick(View v) {
        Intent intent = new Intent(adapter.context, BestGirlUserBrowse.class);
        intent.putExtra("ID", ((UserFollowMsg)adapter.items.get(position)).getId());
        adapter.context.startActivity(intent);
    }
}
