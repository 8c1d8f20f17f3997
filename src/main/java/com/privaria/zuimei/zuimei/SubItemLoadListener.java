/*
 * Starts the adapter's DetailLoadTask with the pid of the UserFollowMsg at the listener's fixed
 * position.
 */
package com.privaria.zuimei.zuimei;

import android.view.View;

import com.privaria.zuimei.zuimei.api.model.UserFollowMsg;

/**
 * 点击图片item实现网络图片加载方法
 */
final class SubItemLoadListener implements View.OnClickListener {
    
    private UploadListAdapter adapter;
    
    private int position;
    
    SubItemLoadListener(UploadListAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public final void onClick(View v) {
        // The pid is read at click time, so items must still hold a UserFollowMsg at this index
        // when the click happens.
        adapter.new DetailLoadTask(((UserFollowMsg) adapter.items.get(position)).getPid()).execute(new Integer[0]);
    }
    
}
