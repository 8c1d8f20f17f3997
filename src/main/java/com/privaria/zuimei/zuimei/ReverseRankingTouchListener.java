/*
 * Starts loading more quarter-ranking items when a touch finds the last grid item at or left of
 * offsetPx on screen. While imagesReady is set, it reads the last child's screen x. On a match, it
 * shows the progress dialog, detaches itself from quarterScroll, bumps quarterTimes, clears
 * imagesReady and sends message 9. It always returns false, so the scroll view still receives the
 * touch.
 */
package com.privaria.zuimei.zuimei;

import android.os.Message;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

final class ReverseRankingTouchListener implements View.OnTouchListener {

  private BestGirlRanking ranking;

  ReverseRankingTouchListener(BestGirlRanking ranking) {
    this.ranking = ranking;
  }

  @Override
  public final boolean onTouch(View v, MotionEvent event) {
    int[] location = null;
    if (ranking.imagesReady) {
      View lastChild = ranking.quarterGrid
          .getChildAt(ranking.quarterGrid.getChildCount() - 1);
      location = new int[2];
      // If reading the position throws, the array keeps its initial zeros, so the check compares 0
      // with offsetPx.
      try {
        lastChild.getLocationOnScreen(location);
      } catch (Exception e) {
        Log.w("rank", "getLocationOnScreen error");
      }
      Log.d("rank", "location x: " + location[0]);
      if (location[0] <= ranking.offsetPx) {
        if (!ranking.progressDialog.isShowing())
          ranking.progressDialog.show();
        ranking.quarterScroll.setOnTouchListener(null);
        ranking.quarterTimes = 1 + ranking.quarterTimes;
        ranking.imagesReady = false;
        Message.obtain(ranking.rankHandler, 9).sendToTarget();
      }
    }
    return false;
  }
}
