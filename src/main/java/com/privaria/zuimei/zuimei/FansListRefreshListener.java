package com.privaria.zuimei.zuimei;

import com.privaria.zuimei.zuimei.view.PullToRefreshBase;

final class FansListRefreshListener implements PullToRefreshBase.OnRefreshListener
{

    FansListRefreshListener(FansListActivity fanslistactivity)
    {
        activity = fanslistactivity;
    }

    @Override
    public final void onRefresh(int i)
    {
        // Mode 1 resets the list and reloads; mode 2 loads the next page. Other modes do nothing.
        switch (i)
        {
        default:
            break;

        case 1:
            activity.reload = true;
            activity.page_ = 0;
            // page++ passes the current page and then advances, e.g. page 3 loads 3 and leaves 4.
            activity.new FansLoadThread(activity.page_++, activity.page).start();
            break;

        case 2:
            activity.pendingRefresh = true;
            activity.new FansLoadThread(activity.page_++, activity.page).start();
            break;
        }
    }

    private FansListActivity activity;
}
