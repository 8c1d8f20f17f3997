package com.privaria.zuimei.zuimei;

import com.privaria.zuimei.zuimei.view.PullToRefreshBase;

final class LikeMyPullListener implements PullToRefreshBase.a {
    private LikeMyActivity activity;

    LikeMyPullListener(LikeMyActivity activity){
        this.activity = activity;
    }

    @Override
    public final void a(int type) {
        switch(type){
            case 1: //下拉刷新
                activity.clearItems();
                activity.refreshing= true;
                activity.new LikeMyLoadTask(activity.uid).start();
                break;
            case 2: //加载更多
                activity.refreshing= false;
                activity.new LikeMyLoadTask(activity.uid).start();
                break;
        }
    }
}
