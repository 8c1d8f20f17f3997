/*
 * Applies the same threshold check as the weekly listener to the total ranking strip. The scroll
 * offset divided by itemWidth becomes an index. A move of three or more items from the static
 * totalScrollPage, which every instance shares, updates it and sends message 18.
 */
package com.privaria.zuimei.zuimei;

import android.os.Message;
import android.widget.AbsListView;

final class RankingScrollListenerFour implements AbsListView.OnScrollListener {

  private BestGirlRanking ranking;
  
  RankingScrollListenerFour(BestGirlRanking ranking) {
    this.ranking = ranking;
  }
  
  @Override
  public final void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount,
      int totalItemCount) {
    int i = ranking.totalScroll.getScrollX() / BestGirlRanking.itemWidth;
    // With a stored page of 5, an index of 8 or more or of 2 or less triggers the update, while 3
    // to 7 does nothing.
    if ((i >= 3 + BestGirlRanking.totalScrollPage)
        || (i <= BestGirlRanking.totalScrollPage - 3))
    {
      BestGirlRanking.totalScrollPage = i;
      Message m = Message.obtain(ranking.rankHandler, 18);
      m.sendToTarget();
    }
  }

  @Override
  public final void onScrollStateChanged(AbsListView absListView, int scrollState) {
  }

}
