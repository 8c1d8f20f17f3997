package com.privaria.zuimei.zuimei;

import android.view.View;
import android.widget.AdapterView;

/**
 * Forwards a tapped position to AlbumsLists.openAlbum and keeps no state of its own.
 */
final  class AlbumsItemClickListener implements AdapterView.OnItemClickListener {
	
	/**
	 * 相册对象
	 */
	private AlbumsLists albums;

	/**
	 * 构造方法
	 * @param albums 相册对象
	 */
	AlbumsItemClickListener(AlbumsLists albums) {
		this.albums = albums;
	}

	@Override
	public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		AlbumsLists.openAlbum(albums, position);
	}
	
}
