/*
 * When a ranked user's grid cell is tapped, opens BestGirlUserBrowse for that user, passing the
 * user's id as the ID extra and launching it through the adapter's outer activity.
 */
package com.privaria.zuimei.zuimei;

import android.content.Intent;
import android.view.View;

import com.privaria.zuimei.zuimei.api.model.UserRank;

final class PopularItemClickListener implements View.OnClickListener {

	private BestGirlPopular.PopularGridAdapter parent;
	private UserRank item;

	PopularItemClickListener(BestGirlPopular.PopularGridAdapter p, UserRank item) {
		parent = p;
		this.item = item;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(parent.outer, BestGirlUserBrowse.class);
		int userId = item.getId();
		intent.putExtra("ID", userId);
		parent.outer.startActivity(intent);
	}
}
