/*
 * Opens BestGirlUserBrowse for a tapped gift row, passing the sender uid of that position's
 * UserGift as the "ID" extra.
 */
package com.privaria.zuimei.zuimei;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.privaria.zuimei.zuimei.api.model.UserGift;

final class GiftsItemClickListener implements AdapterView.OnItemClickListener {

	private GiftsMyActivity activity;

	GiftsItemClickListener(GiftsMyActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Intent intent = new Intent(activity, BestGirlUserBrowse.class);          
		// The row position indexes activity.gifts directly, so that list must hold the rows in the
		// order the list shows them.
		intent.putExtra("ID", ((UserGift) activity.gifts.get(position)).getUid());
		activity.startActivity(intent);              
	}
}
