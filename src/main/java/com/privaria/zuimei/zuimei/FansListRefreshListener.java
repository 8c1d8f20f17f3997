/*
 * Turns pull-to-refresh gestures into page loads on FansListActivity. Each load starts a
 * FansLoadThread with the current page_ value and then advances page_.
 */
package com.privaria.zuimei.zuimei;

import com.privaria.zuimei.zuimei.view.PullToRefreshBase;

final class FansListRefreshListener implements PullToRefreshBase.OnRefreshListener
{

    FansListRefreshListener(FansListActivity fanslistactivity)
    {
        activity = fanslistactivity;
    }

    @Override
    public final void onRefresh(int mode)
    {
        // A pull-down resets the list and reloads; a pull-up loads the next page. Others do nothing.
        switch (mode)
        {
        default:
            break;

        case PullToRefreshBase.MODE_PULL_DOWN_TO_REFRESH:
            activity.reload = true;
            activity.page_ = 0;
            // The post-increment passes 0 and leaves page_ at 1, so the next pull-up requests page
            // 1.
            activity.new FansLoadThread(activity.page_++, activity.page).start();
            break;

        case PullToRefreshBase.MODE_PULL_UP_TO_REFRESH:
            activity.pendingRefresh = true;
            activity.new FansLoadThread(activity.page_++, activity.page).start();
            break;
        }
    }

    private FansListActivity activity;
}
