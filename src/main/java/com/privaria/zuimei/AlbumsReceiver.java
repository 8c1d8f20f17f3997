/*
 * Broadcast receiver that hands each intent it receives, with the shared AlbumsLists, to
 * AlbumsLists.handleMediaIntent without filtering it first.
 */
package com.privaria.zuimei;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class AlbumsReceiver extends BroadcastReceiver {
	private AlbumsLists lists;

	AlbumsReceiver(AlbumsLists lists) {
		this.lists = lists;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		AlbumsLists.handleMediaIntent(lists, intent);
	}
}
