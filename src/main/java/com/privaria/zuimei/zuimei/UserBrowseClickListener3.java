/*
 * Opens BestGirlUserBrowse for the GiftListAdapter item at a fixed position and passes that item's
 * getId value as the ID extra.
 */
package com.privaria.zuimei.zuimei;

import android.content.Intent;
import android.view.View;

import com.privaria.zuimei.zuimei.api.model.UserFollowMsg;

final class UserBrowseClickListener3 implements View.OnClickListener {
	private GiftListAdapter adapter;
	private int position;

	UserBrowseClickListener3(GiftListAdapter adapter, int position) {
		this.adapter = adapter;
		this.position = position;
	}

	public final void onClick(View view) {
		Intent intent = new Intent(adapter.context, BestGirlUserBrowse.class);
		// Items are cast to UserFollowMsg, so the list must hold that type and the position must
		// still be in range.
		intent.putExtra("ID", ((UserFollowMsg) this.adapter.items
				.get(this.position)).getId());
		adapter.context.startActivity(intent);
	}
}
