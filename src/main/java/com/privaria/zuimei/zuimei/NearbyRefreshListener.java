package com.privaria.zuimei.zuimei;

import com.privaria.zuimei.zuimei.view.PullToRefreshBase;

final class NearbyRefreshListener implements PullToRefreshBase.OnRefreshListener {

  private NearbyActivity activity;

  NearbyRefreshListener(NearbyActivity activity) {
    this.activity = activity;
  }

  @Override
  public final void onRefresh(int mode) {
    // Mode 1 reloads from the first page, mode 2 loads more, and any other mode does nothing.
    switch (mode) {
      default:
        break;
      case 2:
        activity.needsRefresh = true;
        activity.new LocationThread().start();
        break;
      case 1:
          // The flag and page reset come before the thread starts, so they are in place when it
          // runs.
          activity.reloading =  true;
          activity.pageIndex = 0;
          activity.new LocationThread().start();
          break;
    }
  }  
}
