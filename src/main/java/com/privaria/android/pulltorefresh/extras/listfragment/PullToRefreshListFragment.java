package com.privaria.android.pulltorefresh.extras.listfragment;

import android.os.Bundle;
import android.view.LayoutInflater;

import com.privaria.android.pulltorefresh.library.PullToRefreshListView;

/**
 * List fragment backed by a {@link PullToRefreshListView}.
 * 
 * @see PullToRefreshBaseListFragment
 */
public class PullToRefreshListFragment extends PullToRefreshBaseListFragment<PullToRefreshListView> {

	@Override
	protected PullToRefreshListView onCreatePullToRefreshListView(LayoutInflater inflater, Bundle savedInstanceState) {
		// Builds a plain pull-to-refresh list from the hosting activity; the inflater and saved
		// state go unused.
		return new PullToRefreshListView(getActivity());
	}

}
