/*
 * Starts a CharmingLoadThread for the focus screen's user on pull-to-refresh. Mode 1 sets
 * firstLoad and calls prepareRefresh before loading, mode 2 clears firstLoad and loads without it,
 * and any other mode does nothing.
 */
package com.privaria.zuimei.zuimei;

import com.privaria.zuimei.zuimei.view.PullToRefreshBase;

final class BestgirlFocusPullListener implements PullToRefreshBase.OnRefreshListener {
    private BestgirlFocus focus;

    BestgirlFocusPullListener(BestgirlFocus bestgirlfocus) {
        focus = bestgirlfocus;
    }

    @Override
    public final void onRefresh(int i) {
        switch (i) {
        case 1:
            focus.firstLoad = true;
            BestgirlFocus.prepareRefresh(focus);
            focus.new CharmingLoadThread(focus.userId).start();
            break;

        case 2:
            focus.firstLoad = false;
            focus.new CharmingLoadThread(focus.userId).start();
            break;
        }
    }
}
