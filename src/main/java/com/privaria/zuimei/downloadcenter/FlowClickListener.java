/*
 * The layout must keep the scroll view exactly seven parents above the clicked view, or the cast
 * throws. The reported position comes from the view's DownloadConfig, not its child index.
 */
package com.privaria.zuimei.downloadcenter;

import android.view.View;

/**
 * 应用/游戏的点击事件。 把被点击视图的位置通知给外层的滚动视图。
 * 
 */
final class FlowClickListener implements View.OnClickListener
{

	private TabGamesActivity activity;

	FlowClickListener(TabGamesActivity tabGamesActivity)
	{
		this.activity = tabGamesActivity;
	}

	@Override
	public final void onClick(View view)
	{
		if (view instanceof FlowViewVertical)
		{
			// 第七层父视图是LazyScrollViewVertical
			final LazyScrollViewVertical scroll = (LazyScrollViewVertical) view
					.getParent().getParent().getParent().getParent()
					.getParent().getParent().getParent();

			scroll.notifyPosition(((FlowViewVertical) view).getCacheSource()
					.getPosition());
		}
	}
}
