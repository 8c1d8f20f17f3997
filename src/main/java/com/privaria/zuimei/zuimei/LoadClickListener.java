/*
 * Click listener that starts a DeleteWeiboTask for the Weibo item in holder, passing itself so the
 * task can reach it.
 */
package com.privaria.zuimei.zuimei;

import android.view.View;

/**
 * 删除微博条目的点击事件监听器
 */
final class LoadClickListener implements android.view.View.OnClickListener {

	/**
	 * 所属的微博条目
	 */
	final WeiboItemHolder holder;

	LoadClickListener(WeiboItemHolder h) {
		holder = h;
	}

	@Override
	public final void onClick(View v) {
		new DeleteWeiboTask(this).execute(new Integer[0]);
	}
}
