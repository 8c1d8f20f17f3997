/*
 * Applies the same threshold check to the monthly ranking strip. The scroll offset divided by
 * itemWidth becomes an index. A move of three or more items from the static monthScrollPage, which
 * every instance shares, stores the new index and sends message 17 to the ranking handler.
 */
package com.privaria.zuimei.zuimei;

import android.os.Message;
import android.widget.AbsListView;

final class RankingScrollListenerTwo implements AbsListView.OnScrollListener {

  private BestGirlRanking ranking;

  RankingScrollListenerTwo(BestGirlRanking ranking) {
    this.ranking = ranking;
  }
  @Override
  public final void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount,
      int totalItemCount) {
    int i = ranking.monthScroll.getScrollX()
        / BestGirlRanking.itemWidth;
    // With a stored page of 5, an index of 8 or more or of 2 or less triggers the update, while 3
    // to 7 does nothing.
    if ((i >= 3 + BestGirlRanking.monthScrollPage)
        || (i <= BestGirlRanking.monthScrollPage - 3)) {
      BestGirlRanking.monthScrollPage = i;
      Message m = Message.obtain(ranking.rankHandler, 17);
      m.sendToTarget();
    }
  }

  @Override
  public final void onScrollStateChanged(AbsListView absListView, int scrollState) {
    
  }
}
