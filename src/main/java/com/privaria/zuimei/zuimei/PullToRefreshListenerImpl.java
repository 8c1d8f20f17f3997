package com.privaria.zuimei.zuimei;

import android.widget.BaseAdapter;
import android.widget.ListView;

import com.privaria.zuimei.zuimei.view.PullToRefreshBase;
import com.privaria.zuimei.zuimei.view.PullToRefreshListView;

/**
 * The details screen's comment list on a pull: DetailsRefreshThread loads the comments after the
 * last one shown. Once the list is finished a pull ends at once.
 */
final class PullToRefreshListenerImpl implements PullToRefreshBase.OnRefreshListener {
	final BestGirlDetails.PhotoPageAdapter holder;
	final ListView listView;
	final PullToRefreshListView refreshView;
	final BaseAdapter adapter;

	PullToRefreshListenerImpl(BestGirlDetails.PhotoPageAdapter holder, PullToRefreshListView refreshView) {
		this.holder = holder;
		this.refreshView = refreshView;
		listView = (ListView) refreshView.getRefreshableView();
		adapter = holder;
	}

	@Override
	public void onRefresh(int mode) {
		if (holder.details.listFinished) {
			refreshView.onRefreshComplete();
			return;
		}
		new DetailsRefreshThread(this).start();
	}
}
