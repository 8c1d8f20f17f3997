package com.privaria.zuimei.zuimei;

import com.privaria.zuimei.zuimei.view.PullToRefreshBase;

final class NearbyRefreshListener implements PullToRefreshBase.OnRefreshListener {

  private NearbyActivity activity;

  NearbyRefreshListener(NearbyActivity activity) {
    this.activity = activity;
  }

  @Override
  public final void onRefresh(int mode) {
    // A pull-down reloads from the first page, a pull-up loads more, and any other mode does nothing.
    switch (mode) {
      default:
        break;
      case PullToRefreshBase.MODE_PULL_UP_TO_REFRESH:
        activity.needsRefresh = true;
        activity.new LocationThread().start();
        break;
      case PullToRefreshBase.MODE_PULL_DOWN_TO_REFRESH:
          // The flag and page reset come before the thread starts, so they are in place when it
          // runs.
          activity.reloading =  true;
          activity.pageIndex = 0;
          activity.new LocationThread().start();
          break;
    }
  }  
}
