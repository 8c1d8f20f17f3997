package com.privaria.zuimei.zuimei.view;

import android.view.View;

/** A refreshable view that shows its empty-state view itself. */
public interface EmptyViewAware {
	void applyEmptyView(View emptyView);
}
