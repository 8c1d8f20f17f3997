/*
 * Pages the week list when images are ready and the last weekGrid child's screen x is at or left
 * of offsetPx. It then shows the progress dialog, clears weekScroll's touch listener, increments
 * weekTimes, clears imagesReady and posts message 5 to rankHandler.
 */
package com.privaria.zuimei.zuimei;

import android.os.Message;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

final class RankStartTouchListener implements View.OnTouchListener {

	private BestGirlRanking ranking;

	RankStartTouchListener(BestGirlRanking ranking) {
		this.ranking = ranking;
	}

	@Override
	public final boolean onTouch(View v, MotionEvent event) {
		if (ranking.imagesReady) {
			View bg = ranking.weekGrid.getChildAt(ranking.weekGrid
					.getChildCount() - 1);
			int[] location = new int[2];
			bg.getLocationOnScreen(location);
			Log.d("rank", "location x: " + location[0]);
			// Clearing imagesReady below stops further triggers from this listener until it is set
			// true again.
			if (location[0] <= ranking.offsetPx) {

				if (!ranking.progressDialog.isShowing()) {
					ranking.progressDialog
							.show();
				}

				ranking.weekScroll
						.setOnTouchListener(null);
				ranking.weekTimes++;
				ranking.imagesReady = false;
				Message.obtain(ranking.rankHandler, 5)
						.sendToTarget();
			   }
		}
		return false;
	}

}
