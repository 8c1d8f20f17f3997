package com.privaria.zuimei.zuimei;

import com.privaria.zuimei.zuimei.view.PullToRefreshBase;

final class SysMessagePullListener implements PullToRefreshBase.a {

    private SysMessageMyActivity activity;

    SysMessagePullListener(SysMessageMyActivity activity){
        this.activity = activity;
    }

    @Override
    public final void a(int type) {
        switch(type){
            case 1: //下拉刷新
                activity.clearMessages();
                activity.clearOnLoad=true;
                activity.new SysMessageLoadTask(activity.uid).start();
                break;
            case 2: //加载更多
                activity.clearOnLoad=false;
                activity.new SysMessageLoadTask(activity.uid).start();
                break;
        }
    }
}
