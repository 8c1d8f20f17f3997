package com.privaria.android.pulltorefresh.library;

import android.graphics.Typeface;
import android.graphics.drawable.Drawable;

/**
 * Setters for the labels, image and typeface shown by a pull-to-refresh loading layout in its
 * pull, release, refreshing and last-updated states.
 */
public interface ILoadingLayout {
	/**
	 * 设置下拉时的提示
	 * 
	 * @param label
	 *            The label to display
	 */
	public void setPullLabel(CharSequence label);

	/**
	 * 设置正在刷新时的提示
	 * 
	 * @param label
	 *            The label to display
	 */
	public void setRefreshingLabel(CharSequence label);

	/**
	 * 设置松开以刷新时的提示
	 * 
	 * @param label
	 *            The label to display
	 */
	public void setReleaseLabel(CharSequence label);

	/*
	 * 设置上次刷新时间的标签
	 */
	public void setLastUpdatedLabel(CharSequence label);

	/**
	 * 设置加载外观位置的Drawable布局
	 * 
	 * @param imageDrawable
	 *            - Drawable to display
	 */
	public void setLoadingDrawable(Drawable imageDrawable);
	
	/**
	 * Sets the typeface used by the labels of the loading layout.
	 * @param tf - Typeface to use.
	 */
	public void setTextTypeface(Typeface tf);
}
