/*
 * Counts the image files in each album's folder on a worker thread and reports back through the
 * shared handler. Each folder with images gets its count set and an AddItemRunnable posted with
 * its index, and a RefreshAlbumRunnable follows the scan.
 */
package com.privaria.zuimei.zuimei;

import com.privaria.zuimei.zuimei.image.ImageFileFilter;

import java.io.File;

final class AlbumsLoadTask implements Runnable {
	
	/**
	 * 相册对象
	 */
	final AlbumsLists albums;
	
	/**
	 * 构造方法
	 * @param albums 相册对象
	 */
	AlbumsLoadTask(AlbumsLists albums) {
		this.albums = albums;
	}

	@Override
	public final void run() {
		int albumSize = albums.albums.size();
		if (albumSize > 0) {
			for (int i = 0; i < albumSize; i++) {
				String path = albums.albums.get(i).icon;
				File file = new File(path);
				
				// listFiles returns null when the path is not a readable directory, so such albums
				// keep their old count and post no item.
				File[] files = file.listFiles(new ImageFileFilter());
				if (files != null && files.length > 0) {
					albums.albums.get(i).count = files.length;
					albums.handler.post(new AddItemRunnable(this, i));
				}
			}
			albums.handler.post(new RefreshAlbumRunnable(this));
		}
	}
	
}
