/*
 * Switches the user page between the achievements panel and the photo grid when a tab is checked.
 * The achieve tab shows achieveLayout and hides the grid and its refresh background, and the album
 * tab does the reverse. Any other id leaves the views unchanged.
 */
package com.privaria.zuimei.zuimei;

import android.view.View;
import android.widget.GridView;
import android.widget.RadioGroup;

import com.privaria.zuimei.R;

final class UserBrowseTabListener implements RadioGroup.OnCheckedChangeListener {
	private BestGirlUserBrowse browse;
	
	UserBrowseTabListener(BestGirlUserBrowse b) {
		browse = b;
	}

	public void onCheckedChanged(RadioGroup group, int checkedId) {
		int index = -1;
		if (checkedId == R.id.button_achieve) {
			index = 0;
		} else if (checkedId == R.id.button_album) {
			index = 1;
		}
		// The grid is fetched lazily from the pull-to-refresh wrapper the first time a tab
		// changes.
		if (browse.photoGrid == null) {
			browse.photoGrid = (GridView) browse.pullRefreshGrid
					.getRefreshableView();
		}
		switch (index) {
		case 0:
			browse.achieveLayout.setVisibility(View.VISIBLE);
			browse.photoGrid.setVisibility(View.GONE);
			browse.refreshBackground.setVisibility(View.GONE);
			break;
		case 1:
			browse.achieveLayout.setVisibility(View.GONE);
			browse.photoGrid.setVisibility(View.VISIBLE);
			browse.refreshBackground.setVisibility(View.VISIBLE);
			break;
		default:
			break;
		}
	}
}
