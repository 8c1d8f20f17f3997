package com.privaria.zuimei.zuimei;

/**
 * 刷新图集列表线程
 */
final class RefreshAlbumRunnable implements Runnable {

	/**
	 * 异步装载图集
	 */
	private AlbumsLoadTask outer;

	RefreshAlbumRunnable(AlbumsLoadTask albumsLoadTask) {
		outer = albumsLoadTask;
	}

	@Override
	public final void run() {
		// Dismissal and clearProgressDialog happen only when a dialog exists; the adapter is notified
		// either way.
		if (outer.albums.progressDialog != null) {
			outer.albums.progressDialog.dismiss();
			AlbumsLists.clearProgressDialog(outer.albums);
		}
		outer.albums.self.adapter.notifyDataSetChanged();
	}

}
