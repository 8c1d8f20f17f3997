/*
 * Runnable that appends the album at one position of the load task's album list to the adapter's
 * items, without notifying the adapter.
 */
package com.privaria.zuimei.zuimei;

/**
 * 添加相册条目子线程
 */
final class AddItemRunnable implements Runnable {

	/**
	 * 加载相册列表异步类
	 */
	private AlbumsLoadTask outer;

	/**
	 * 相册列表的当前位置
	 */
	private int position;

	AddItemRunnable(AlbumsLoadTask albumsLoadTask, int i) {
		outer = albumsLoadTask;
		position = i;
	}

	@Override
	public final void run() {
		outer.albums.self.adapter.items.add(outer.albums.albums.get(position));
	}

}
