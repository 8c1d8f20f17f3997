/*
 * Tracks horizontal scrolling of the weekly ranking strip. It turns the scroll offset into an item
 * index. Once that index is three or more items away from the static weekScrollPage in either
 * direction, it stores the index and sends message 15 to the ranking handler.
 */
package com.privaria.zuimei.zuimei;

import android.os.Message;
import android.widget.AbsListView;

final class RankingScrollListener implements AbsListView.OnScrollListener {

  private BestGirlRanking ranking;

  RankingScrollListener(BestGirlRanking ranking) {
    this.ranking = ranking;
  }

  @Override
  public final void onScroll(AbsListView absListView, int firstVisibleItem,
      int visibleItemCount, int totalItemCount) {
    // Integer division gives the item at the left edge; for example, scrollX 450 with itemWidth
    // 100 gives 4. itemWidth must not be zero.
    int i = ranking.weekScroll.getScrollX() / BestGirlRanking.itemWidth;
    if ((i >= 3 + BestGirlRanking.weekScrollPage)
        || (i <= BestGirlRanking.weekScrollPage - 3)) {
      BestGirlRanking.weekScrollPage = i;
      Message.obtain(ranking.rankHandler, 15).sendToTarget();
    }
  }

  @Override
  public final void onScrollStateChanged(AbsListView absListView,
      int scrollState) {
  }
}
