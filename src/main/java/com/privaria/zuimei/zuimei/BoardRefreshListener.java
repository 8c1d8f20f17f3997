/*
 * Reacts to any pull-to-refresh gesture by starting a new GirlLoadTask on the board for the
 * category and page fixed at construction. The mode argument is ignored, so pulling in either
 * direction triggers the same load with the same true flag and single "0" argument.
 */
package com.privaria.zuimei.zuimei;

import android.util.Log;

import com.privaria.zuimei.zuimei.view.PullToRefreshBase;

final class BoardRefreshListener implements PullToRefreshBase.OnRefreshListener {
  
  private BestGirlMainBoard board;
  private int category;
  private int page;
  
  BoardRefreshListener(BestGirlMainBoard board, int category, int page) {
    this.board = board;
    this.category = category;
    this.page = page;
  }

  @Override
  public final void onRefresh(int mode) {
    Log.i("TAG", "refresh to loading data");
    board.new GirlLoadTask(category, true, page).execute(new String[] {"0"});
  }

}
