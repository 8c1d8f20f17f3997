/*
 * Pages the month list as it is scrolled. When images are ready and the last monthGrid child nears
 * the grid's right edge, it shows the progress dialog and clears monthScroll's touch listener. It
 * then increments the static monthTimes, clears imagesReady and posts message 7 to rankHandler. It
 * returns false, so the touched view still handles the touch.
 */
package com.privaria.zuimei.zuimei;

import android.os.Message;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

final class RankEdgeTouchListener implements View.OnTouchListener {

	private BestGirlRanking ranking;

	RankEdgeTouchListener(BestGirlRanking ranking) {
		this.ranking = ranking;
	}

	@Override
	public final boolean onTouch(View v, MotionEvent event) {
		if (ranking.imagesReady) {
			View bg = ranking.monthGrid.getChildAt(ranking.monthGrid
					.getChildCount() - 1);
			int[] location = new int[2];
			bg.getLocationOnScreen(location);
			// The trigger x is grid width minus itemWidth minus itemSpacing: with width 720, item
			// 200 and spacing 20, a last child at screen x 500 or more loads the next page.
			Log.d("rank", "location x: " + location[0]);
			// last item has scrolled into view: load the next page
			if (location[0] >= (ranking.monthGrid.getWidth() - BestGirlRanking.itemWidth - BestGirlRanking.itemSpacing)) {

				if (!ranking.progressDialog.isShowing()) {
					ranking.progressDialog
							.show();
				}

				ranking.monthScroll
						.setOnTouchListener(null);
				BestGirlRanking.monthTimes++;
				Log.d("BestGirlRanking",
						"monthTimes:" + BestGirlRanking.monthTimes);
				ranking.imagesReady = false;
				Message.obtain(ranking.rankHandler, 7)
						.sendToTarget();
			}
		}
		return false;
	}
}
