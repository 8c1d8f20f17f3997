/*
 * Loads the next search page when a pull reports refreshView 2. It bumps the page counter for the
 * checked mode, sets searchMethod to match and starts a SearchThread. Any other value only moves
 * focus to the list.
 */
package com.privaria.zuimei.zuimei;

import android.util.Log;

import com.privaria.zuimei.zuimei.view.PullToRefreshBase;

final class SearchRefreshListener implements PullToRefreshBase.OnRefreshListener {
  
  private BestGirlSearch search;
  
  SearchRefreshListener(BestGirlSearch search) {
    this.search = search;
  }

  @Override
  public final void onRefresh(int refreshView) {
    search.listView.requestFocusFromTouch();
    if (refreshView == 2) {
      if (search.userRadio.isChecked()) {
        search.searchMethod = 1;
        // The user mode advances imgTimes, while the picture mode advances userTimes.
        search.imgTimes = (1 + search.imgTimes);
        search.new SearchThread().start();
      }
      else if (search.picRadio.isChecked()) {
        search.searchMethod = 2;
        search.userTimes = (1 + search.userTimes);
        Log.d("BestGirlSearch", "onRefresh mImgTimes:"
            + search.userTimes);
        search.new SearchThread().start();
      }
    }
  }

}
