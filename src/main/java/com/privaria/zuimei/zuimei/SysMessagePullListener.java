/*
 * Starts a SysMessageMyActivity LoadTask for the activity's uid on each pull gesture. A pull down
 * resets pageIndex to 0 and sets clearOnLoad to true. A pull up sets clearOnLoad to false and
 * keeps pageIndex. Other mode values do nothing.
 */
package com.privaria.zuimei.zuimei;

import com.privaria.zuimei.zuimei.view.PullToRefreshBase;

final class SysMessagePullListener implements PullToRefreshBase.OnRefreshListener {

    private SysMessageMyActivity activity;

    SysMessagePullListener(SysMessageMyActivity activity){
        this.activity = activity;
    }

    @Override
    public final void onRefresh(int type) {
        switch(type){
            case PullToRefreshBase.MODE_PULL_DOWN_TO_REFRESH: //下拉刷新
                // The fields are written before start(), so the new thread is guaranteed to see
                // them.
                activity.pageIndex = 0;
                activity.clearOnLoad=true;
                activity.new LoadTask(activity.uid).start();
                break;
            case PullToRefreshBase.MODE_PULL_UP_TO_REFRESH: //加载更多
                activity.clearOnLoad=false;
                activity.new LoadTask(activity.uid).start();
                break;
        }
    }
}
