/*
 * Forwards a tap on an album list row to AlbumsLists.openFolder, passing the tapped position
 * unchanged along with the shared lists.
 */
package com.privaria.zuimei;

import android.view.View;
import android.widget.AdapterView;

final class AlbumsItemClickListener implements AdapterView.OnItemClickListener {
	private AlbumsLists lists;

	AlbumsItemClickListener(AlbumsLists lists) {
		this.lists = lists;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		AlbumsLists.openFolder(lists, position);
	}
}
