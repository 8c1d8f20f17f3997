/*
 * Starts a LikeMyActivity FetchThread for the activity's uid on each pull gesture. A pull down
 * resets page to 0 and sets refreshing to true. A pull up sets refreshing to false and leaves page
 * unchanged. Any other mode value does nothing.
 */
package com.privaria.zuimei.zuimei;

import com.privaria.zuimei.zuimei.view.PullToRefreshBase;

final class LikeMyPullListener implements PullToRefreshBase.OnRefreshListener {
    private LikeMyActivity activity;

    LikeMyPullListener(LikeMyActivity activity){
        this.activity = activity;
    }

    @Override
    public final void onRefresh(int type) {
        switch(type){
            case PullToRefreshBase.MODE_PULL_DOWN_TO_REFRESH: //下拉刷新
                // The fields are written before start(), so the new thread is guaranteed to see
                // the new values.
                activity.page = 0;
                activity.refreshing= true;
                activity.new FetchThread(activity.uid).start();
                break;
            case PullToRefreshBase.MODE_PULL_UP_TO_REFRESH: //加载更多
                activity.refreshing= false;
                activity.new FetchThread(activity.uid).start();
                break;
        }
    }
}
