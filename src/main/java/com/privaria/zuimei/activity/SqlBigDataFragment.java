/*
 * Lists Dictionary rows in a list that loads by pulling up past its end, and lets the user toggle
 * each row's selection, while the host SqlBigDataActivity holds both the data source and the
 * selection state. A pull calls activity.result(), and rows enter through addItemAndRefresh, which
 * replaces or appends them and ends the refresh animation. The adapter draws each row's check
 * image from the activity's selected map, keyed by the Dictionary's did, and a click flips that
 * image and reports the change through activity.selected.
 */
package com.privaria.zuimei.activity;

import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.privaria.android.pulltorefresh.extras.listfragment.PullToRefreshListFragment;
import com.privaria.android.pulltorefresh.library.PullToRefreshBase;
import com.privaria.android.pulltorefresh.library.PullToRefreshListView;
import com.privaria.zuimei.R;
import com.privaria.zuimei.bo.Dictionary;
import com.privaria.zuimei.utility.PublicUtils;

import java.util.HashMap;
import java.util.List;

public class SqlBigDataFragment extends PullToRefreshListFragment implements PullToRefreshBase.OnRefreshListener<ListView> {

	private PullToRefreshListView mPullRefreshListView;
	private DictAdapter adapter;
	private SqlBigDataActivity activity;

	@Override
	public void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		// The host is cast here, so this fragment only works inside a SqlBigDataActivity; any
		// other host throws ClassCastException.
		activity = (SqlBigDataActivity) getActivity();
	}
	
	@Override
	protected PullToRefreshListView onCreatePullToRefreshListView(LayoutInflater inflater, Bundle savedInstanceState) {
		return (PullToRefreshListView) inflater.inflate(R.layout.ptr_list, null);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		mPullRefreshListView = getPullToRefreshListView();
		mPullRefreshListView.setOnRefreshListener(this);
		// Only pulling past the last row triggers onRefresh, so a pull means load more, and the
		// labels below are set for that direction.
		mPullRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
		mPullRefreshListView.getLoadingLayoutProxy().setPullLabel(PublicUtils.getResourceString(getActivity(), R.string.up_refresh));
		mPullRefreshListView.getLoadingLayoutProxy().setReleaseLabel(PublicUtils.getResourceString(getActivity(), R.string.up_refresh1));
		mPullRefreshListView.getLoadingLayoutProxy().setRefreshingLabel(PublicUtils.getResourceString(getActivity(), R.string.loading_));
		adapter = new DictAdapter();
		mPullRefreshListView.setAdapter(adapter);
		// Shows the list at once, even while the adapter is still empty.
		setListShown(true);
	}

	/**
	 * When isClear is true, the incoming items replace the current rows, even when there are none;
	 * otherwise they are appended. The refresh animation always ends.
	 */
	protected void addItemAndRefresh(List<Dictionary> items, boolean isClear) {
		if (isClear) {
			adapter.clear();
		}
		if(items != null && !items.isEmpty()){
			// ArrayAdapter.addAll only exists from Honeycomb on, so older platforms add the items
			// one at a time.
			if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
				for (Dictionary item : items) {
					adapter.add(item);
				}
			} else {
				adapter.addAll(items);
			}
			adapter.notifyDataSetChanged();
		}
		// Runs even for null or empty input, so the refresh indicator stops even after a load that
		// returned nothing.
		mPullRefreshListView.onRefreshComplete();
	}

	@Override
	public void onRefresh(PullToRefreshBase<ListView> refreshView) {
		activity.result();
	}
	
	/**
	 * The adapter item is looked up at position - 1, so list positions run one ahead of adapter
	 * indices: a click reported at position 3 acts on adapter item 2.
	 */
	public void onListItemClick(ListView listView, View view, int position, long id) {
		HashMap<String, String> maps = activity.getSelectedMap();
		ViewHolder holder = (ViewHolder) view.getTag();
		// A row whose dicId is already in the selected map is deselected; otherwise it is
		// selected. The image is changed here directly so the row updates without a rebind.
		if(maps != null && maps.containsKey(holder.dicId)){
			holder.img.setImageResource(R.drawable.sql_big_data_search_unchoice);
			activity.selected(adapter.getItem(position - 1), false);
		}else{
			holder.img.setImageResource(R.drawable.sql_big_data_search_choice);
			activity.selected(adapter.getItem(position - 1), true);
		}
	}
	
	@Override
	public void onDestroyView() {
		adapter.clear();
		super.onDestroyView();
	}

	private final class ViewHolder{
		public TextView text;
		public ImageView img;
		/**
		 * Did of the Dictionary last bound to this row view; it is rewritten on every bind because
		 * views are recycled.
		 */
		public String dicId;
	}
	
	private final class DictAdapter extends ArrayAdapter<Dictionary> {

		public DictAdapter() {
			// Resource id 0 is passed because getView inflates sql_big_data_item itself instead of
			// using ArrayAdapter's default layout.
			super(getActivity(), 0);
		}
		
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			if(convertView == null){
				convertView = View.inflate(getContext(), R.layout.sql_big_data_item, null);
				holder = new ViewHolder();
				holder.text = (TextView) convertView.findViewById(R.id.textView1);
				holder.img = (ImageView) convertView.findViewById(R.id.imageView1);
				convertView.setTag(holder);
			}else{
				holder = (ViewHolder) convertView.getTag();
			}
			Dictionary dict = getItem(position);
			holder.text.setText(dict.getCtrlCol());
			HashMap<String, String> maps = activity.getSelectedMap();
			// The image is set in both branches on every bind so that a recycled view never keeps
			// the previous row's state.
			if(maps != null && maps.containsKey(dict.getDid())){
				holder.img.setImageResource(R.drawable.sql_big_data_search_choice);
			}else{
				holder.img.setImageResource(R.drawable.sql_big_data_search_unchoice);
			}
			holder.dicId = dict.getDid();
			return convertView;
		}
		
	}

}
