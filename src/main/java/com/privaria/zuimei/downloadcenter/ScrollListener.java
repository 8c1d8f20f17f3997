/*
 * Reacts to scroll view events. A position change opens GamePreview, passing the list and position
 * through the static activeList and selectedPosition. A scroll on page 0 near the bottom starts
 * loading the next page.
 */
package com.privaria.zuimei.downloadcenter;

import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.privaria.zuimei.R;

final class ScrollListener implements LazyScrollViewVertical.OnScrollListener {

	private TabGamesActivity activity;

	ScrollListener(TabGamesActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onPositionChanged(int i) {
		// With no loaded games, the click only shows a network-error toast.
		if (activity.gameList.getCount() <= 0) {
			Log.i("Game", (new StringBuilder("onItemCilck no net data index = ")).append(i).toString());
			Toast.makeText(activity, R.string.error_cannot_access_net, 5).show();
		} else {

			Log.i("Game", (new StringBuilder("onItemCilck index = ")).append(i).toString());
			TabGamesActivity.activeList = activity.gameList;
			TabGamesActivity.selectedPosition = i;
			Intent intent = new Intent(activity, GamePreview.class);
			activity.startActivity(intent);

		}
	}

	@Override
	public final void onScrolled() {
		// Paging happens only while page 0 is current.
		if (activity.currentPage == 0) {
			// 获取item ("第一个child");
            View footer = activity.refreshLayout;
            LinearLayout views = (LinearLayout)activity.gamesContainer.getChildAt(0);

            // Loading is skipped when there are no rows yet, when the list is finished, or when a
            // load is already running.
            if ((views.getChildCount() > 0) && (!activity.gameList.isFinished()) && (!activity.gameList.isLoading())) {
                int scrolly = activity.gamesScrollView.getScrollY()
                        + activity.gamesScrollView.getHeight();
                int footerHeight = 0;
                if (footer != null) {
                    footerHeight = footer.getHeight();
                }
                // 滚动到底部时加载下一页
                if (scrolly >= views.getHeight()+footerHeight) {
                    // The flag is set before loadGames, so later scroll events cannot start a
                    // second load.
                    activity.gameList.setLoading(true);
                    if (footer != null) {
                        footer.setVisibility(View.VISIBLE);
                    }
                    activity.loadGames();
                }
            }
        }
	}
}
