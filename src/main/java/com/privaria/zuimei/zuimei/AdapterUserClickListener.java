/*
 * Click handler for one upload-list row: it reads the UserFollowMsg at its fixed position and
 * opens BestGirlUserBrowse, passing that message's id as the ID extra.
 */
package com.privaria.zuimei.zuimei;

import android.content.Intent;
import android.view.View;

import com.privaria.zuimei.zuimei.api.model.UserFollowMsg;

/**
 * 获取点击的item的id，跳转到用户界面
 */
final class AdapterUserClickListener implements View.OnClickListener {
    
    private UploadListAdapter adapter;
    
    private int position;
    
    AdapterUserClickListener(UploadListAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public final void onClick(View v) {
        Intent intent = new Intent(adapter.context,
                BestGirlUserBrowse.class);
        // The position is captured when the listener is built, so items must still hold a
        // UserFollowMsg at that index when the click arrives.
        int id = ((UserFollowMsg) adapter.items.get(position)).getId();
        intent.putExtra("ID", id);
        adapter.context.startActivity(intent);
    }
    
}
