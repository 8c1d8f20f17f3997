/*
 * Opens BestGirlUserBrowse with the uid of the item at the captured position as the "ID" extra.
 * The item is looked up when tapped, not when the listener is created.
 */
package com.privaria.zuimei.zuimei;

import android.content.Intent;
import android.view.View;

/**
 * 打开按钮点击监听
 *
 */
final class ItemOpenClickListener implements View.OnClickListener {
	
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
	ItemOpenClickListener(FeedAdapter adapter, int position) {
		this.adapter = adapter;
		this.position = position;
	}

	@Override
	public final void onClick(View view) {
		Intent intent = new Intent(adapter.context, BestGirlUserBrowse.class);
		intent.putExtra("ID", adapter.items.get(position).getUid());
		adapter.context.startActivity(intent);
	}

}
