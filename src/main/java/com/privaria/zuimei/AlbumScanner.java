package com.privaria.zuimei;

import com.privaria.zuimei.zuimei.image.ImageFileFilter;

import java.io.File;

/**
 * Counts the image files in each album folder, until the screen's loads are cancelled. Folders
 * with none keep their previous count. UI updates are posted to lists.handler.
 */
final class AlbumScanner implements Runnable {
	final AlbumsLists lists;

	AlbumScanner(AlbumsLists lists) {
		this.lists = lists;
	}

	@Override
	public void run() {
		int size = lists.folders.size();
		if(size > 0) {
			for (int i = 0; i < size && !lists.stateController.isCancelled(); i++) {
				File auf = new File(((AlbumFolder) lists.folders.get(i)).folderPath);
				File[] folders = auf.listFiles(new ImageFileFilter());
				// listFiles returns null when the path is not a readable directory.
				if (folders != null) {
					int count = folders.length;
					if (count > 0) {
						((AlbumFolder) lists.folders.get(i)).count = count;
						lists.handler.post(new AlbumsAddItemRunnable(this, i));
					}
				}
			}
			// One final refresh is posted after the scan ends, and only if any folders exist.
			lists.handler.post(new AlbumsRefreshRunnable2(this));
		}
	}
}
