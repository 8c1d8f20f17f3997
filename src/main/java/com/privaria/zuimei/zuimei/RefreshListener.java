package com.privaria.zuimei.zuimei;

import com.privaria.zuimei.zuimei.view.PullToRefreshBase;

final class RefreshListener implements PullToRefreshBase.OnRefreshListener {
    RefreshListener(CommentsMyActivity commentsMyActivity) {
        this.activity = commentsMyActivity;
    }

    /**
     * Both cases load with the current sortType. Only a pull-down clears the list first. Other types
     * are ignored.
     */
    public final void onRefresh(int type) {
        switch (type) {
        case PullToRefreshBase.MODE_PULL_DOWN_TO_REFRESH: // reload from the start
            activity.clearCommentList();
            activity.refreshing = true;
            activity.new LoadCommentsThread(activity.sortType).start();
            break;
        case PullToRefreshBase.MODE_PULL_UP_TO_REFRESH: // load more
            activity.refreshing = false;
            activity.new LoadCommentsThread(activity.sortType).start();
            break;
        }
    }

    private CommentsMyActivity activity;
}
