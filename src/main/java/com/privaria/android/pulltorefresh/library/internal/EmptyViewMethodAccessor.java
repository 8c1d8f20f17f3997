package com.privaria.android.pulltorefresh.library.internal;

import android.view.View;

/**
 * 空列表设置
 * 
 */
public interface EmptyViewMethodAccessor {

	/**
	 * Sets the view shown when the list is empty.
	 * 
	 */
	void setEmptyView(View emptyView);

	/**
	 * Sets the empty view on the wrapped view itself.
	 * 
	 */
	void setEmptyViewInternal(View emptyView);
}
