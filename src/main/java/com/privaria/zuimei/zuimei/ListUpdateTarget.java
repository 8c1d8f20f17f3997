package com.privaria.zuimei.zuimei;

/** A list screen whose contents a posted runnable refreshes (DelayedCallRunnable, DelayedTaskRunner). */
interface ListUpdateTarget {

	void update();

	void updateList();
}
