/*
 * Starts loading more total-ranking items when a touch finds the last grid item near the right
 * edge. While imagesReady is set, it reads the last child's screen x. If that x is at least the
 * grid width minus itemWidth minus itemSpacing, it shows the progress dialog, detaches itself from
 * totalScroll, bumps totalTimes, clears imagesReady and sends message 11. The touch is never
 * consumed.
 */
package com.privaria.zuimei.zuimei;

import android.os.Message;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

final class RankingTouchListener implements View.OnTouchListener {
  
  private BestGirlRanking ranking;
  
  RankingTouchListener(BestGirlRanking ranking) {
    this.ranking = ranking;
  }

  @Override
  public final boolean onTouch(View v, MotionEvent event) {
    int[] location = null;
    if (ranking.imagesReady) {
      View lastChild = ranking.totalGrid
          .getChildAt(ranking.totalGrid.getChildCount() - 1);
      location = new int[2];
      lastChild.getLocationOnScreen(location);
      Log.d("rank", "location x: " + location[0]);
      // For example, a grid width of 720, itemWidth 200 and spacing 10 give a threshold of 510.
      if (location[0] >= ranking.totalGrid.getWidth() - BestGirlRanking.itemWidth
          - BestGirlRanking.itemSpacing) {
        if (!ranking.progressDialog.isShowing())
          ranking.progressDialog.show();
        ranking.totalScroll.setOnTouchListener(null);
        BestGirlRanking.totalTimes = 1 + BestGirlRanking.totalTimes;
        ranking.imagesReady = false;
        Message.obtain(ranking.rankHandler, 11)
            .sendToTarget();
      }
    }
    return false;
  }
}
