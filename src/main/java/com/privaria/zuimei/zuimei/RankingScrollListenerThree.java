/*
 * Applies the same threshold check to the quarterly ranking strip. The scroll offset divided by
 * itemWidth becomes an index. A move of three or more items from the static quarterScrollPage,
 * which every instance shares, stores the new index and sends message 16 to the ranking handler.
 */
package com.privaria.zuimei.zuimei;

import android.os.Message;
import android.widget.AbsListView;

final class RankingScrollListenerThree implements AbsListView.OnScrollListener {

  private BestGirlRanking ranking;
  
  RankingScrollListenerThree(BestGirlRanking ranking) {
    this.ranking = ranking;
  }
  @Override
  public final void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount,
      int totalItemCount) {
    int i = ranking.quarterScroll.getScrollX()
        / BestGirlRanking.itemWidth;
    // With a stored page of 5, an index of 8 or more or of 2 or less triggers the update, while 3
    // to 7 does nothing.
    if ((i >= 3 + BestGirlRanking.quarterScrollPage)
        || (i <= BestGirlRanking.quarterScrollPage - 3)) {
      BestGirlRanking.quarterScrollPage = i;
      Message m = Message.obtain(ranking.rankHandler, 16);
      m.sendToTarget();
    }
  }

  @Override
  public final void onScrollStateChanged(AbsListView absListView, int scrollState) {
    
  }
}
