package com.privaria.zuimei.zuimei.view;

/** Told when a list has been scrolled to its last item. */
public interface OnLoadMoreListener {
	void onLoadMore();
}
