/*
 * Starts the adapter's DetailLoadTask for the pid of the item at the stored position. The position
 * is fixed when the listener is built, but the item is read at tap time.
 */
package com.privaria.zuimei.zuimei;

import android.view.View;

/**
 * 下载按钮点击监听
 *
 */
final class ItemDownloadClickListener implements View.OnClickListener {
	
	/**
	 * 列表
	 */
	private FeedAdapter adapter;

	/**
	 * 按钮的位置
	 */
	private int position;

	/**
	 * 构造方法
	 * @param adapter 列表
	 * @param position 按钮的位置
	 */
	ItemDownloadClickListener(FeedAdapter adapter, int position) {
		this.adapter = adapter;
		this.position = position;
	}

	@Override
	public final void onClick(View view) {
		adapter.new DetailLoadTask(adapter.items.get(position).getPid()).execute(new Integer[0]);
	}

}
