package com.privaria.android.pulltorefresh.extras.listfragment;

import android.os.Bundle;
import android.view.LayoutInflater;

import com.privaria.android.pulltorefresh.library.PullToRefreshExpandableListView;

/**
 * List fragment backed by a {@link PullToRefreshExpandableListView}.
 * 
 * @see PullToRefreshBaseListFragment
 */
public class PullToRefreshExpandableListFragment extends PullToRefreshBaseListFragment<PullToRefreshExpandableListView> {

	@Override
	protected PullToRefreshExpandableListView onCreatePullToRefreshListView(LayoutInflater inflater, Bundle savedInstanceState) {
		// The inflater and saved state go unused; the view is built from the hosting activity, so
		// this needs the fragment attached.
		return new PullToRefreshExpandableListView(getActivity());
	}

}
