/*
 * Starts a RisingStarLoadThread for the focus screen's user on pull-to-refresh. Mode 1 sets
 * firstLoad and calls prepareRefresh before loading, mode 2 clears firstLoad and loads without it,
 * and any other mode does nothing.
 */
package com.privaria.zuimei.zuimei;

import com.privaria.zuimei.zuimei.view.PullToRefreshBase;

final class BestgirlFocusRefreshListener implements PullToRefreshBase.OnRefreshListener {
    private BestgirlFocus focus;

    BestgirlFocusRefreshListener(BestgirlFocus bestgirlfocus) {
        focus = bestgirlfocus;
    }

    @Override
    public final void onRefresh(int i) {
        switch (i) {
        case 1:
            focus.firstLoad = true;
            BestgirlFocus.prepareRefresh(focus);
            focus.new RisingStarLoadThread(focus.userId).start();
            break;

        case 2:
            focus.firstLoad = false;
            focus.new RisingStarLoadThread(focus.userId).start();
            break;
        }
    }
}
