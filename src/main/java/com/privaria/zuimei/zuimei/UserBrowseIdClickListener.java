/*
 * Opens BestGirlUserBrowse for one FollowAdapter row. Unlike the getId variant, the ID extra comes
 * from the item's getOid. The position is fixed at construction and read from adapter.items only
 * at tap time.
 */
package com.privaria.zuimei.zuimei;

import android.content.Intent;
import android.view.View;

import com.privaria.zuimei.zuimei.api.model.UserFollowMsg;

final class UserBrowseIdClickListener implements View.OnClickListener {

    private FollowAdapter adapter;
    
    private int position;
    
    UserBrowseIdClickListener(FollowAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }
    
    @Override
    public final void onClick(View v) {
        Intent intent = new Intent(adapter.context, BestGirlUserBrowse.class);
        intent.putExtra("ID", ((UserFollowMsg)adapter.items.get(position)).getOid());
        adapter.context.startActivity(intent);
    }
}
