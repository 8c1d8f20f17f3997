/*
 * Runnable that, when run, reloads the album folders through AlbumsLists.loadFolders.
 */
package com.privaria.zuimei;

final class AlbumsRefreshRunnable implements Runnable {
	private AlbumsLists lists;

	AlbumsRefreshRunnable(AlbumsLists lists) {
		this.lists = lists;
	}

	@Override
	public void run() {
		AlbumsLists.loadFolders(lists);
	}
}
