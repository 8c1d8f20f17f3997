/*
 * Shows the double tasks for one target, loads more rows when the list is scrolled to its end, and
 * opens NewDoubleDetailActivity when a row is tapped. init runs from onStart, so each time the
 * activity becomes visible it reads the intent, finds the Func for targetId and fills the adapter.
 * If no Func is found, or its list is empty, a toast is shown and the activity finishes. A loading
 * footer marks that more rows may follow. onScroll records the last visible position,
 * onScrollStateChanged uses it to fetch the next page by the last row's createTime, and onStop
 * removes the footer so the next init can add it again.
 */
package com.privaria.zuimei.doubletask;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.privaria.zuimei.R;
import com.privaria.zuimei.activity.AbsBaseActivity;
import com.privaria.zuimei.adapter.DoubleListAdapter;
import com.privaria.zuimei.bo.DoubleTask;
import com.privaria.zuimei.bo.Func;
import com.privaria.zuimei.bo.Module;
import com.privaria.zuimei.database.DoubleDB;
import com.privaria.zuimei.database.FuncDB;
import com.privaria.zuimei.doubletask2.NewDoubleDetailActivity;
import com.privaria.zuimei.widget.ToastOrder;

import java.util.List;

public class DoubleWayActivity extends AbsBaseActivity implements
		AbsListView.OnScrollListener, AdapterView.OnItemClickListener {
	private ListView doubleListView;
	public DoubleListAdapter doubleListAdapter;

	/**
	 * Read from the intent in init with a default of 0; it is used for the Func lookup, for paging
	 * queries and as an extra for the detail screen.
	 */
	private int targetId;

	private DoubleDB doubleDB;
	/**
	 * Position of the last visible list item, footer included; it is updated in onScroll and
	 * compared with the loaded count in onScrollStateChanged.
	 */
	private int lastItem = 0;
	private TextView doubleHead;
	private View loadingView;
	private List<DoubleTask> doubleList;
	/**
	 * Defaults to true when the intent lacks it, and is only passed on to the detail activity.
	 */
	private boolean isNoWait;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.double_way_list);
		initBase();
	}

	/**
	 * 获取数据
	 */
	private void init() {
		doubleDB = new DoubleDB(this);
		targetId = getIntent().getIntExtra("targetId", 0);
		isNoWait = getIntent().getBooleanExtra("isNoWait", true);
		doubleHead = (TextView) findViewById(R.id.doubleHead);
		doubleHead.setText(getIntent().getStringExtra("doubleHead"));
		loadingView = LayoutInflater.from(this).inflate(
				R.layout.notify_list_loading, null);
		doubleListView = (ListView) findViewById(R.id.double_list_listView);
		doubleListView.setOnItemClickListener(this);
		
		FuncDB funcDB = new FuncDB(this);
		Func func = funcDB.findFuncByFirstColumn(targetId);
		if (func != null) {
			doubleList = doubleDB.findDoubleTaskList(String.valueOf(func.getFuncId()), targetId);
			doubleListAdapter = new DoubleListAdapter(this, func, doubleList,targetId);
			// The adapter is built before this check, so an empty result still ends in a toast and
			// finish without the list being shown.
			if (doubleList.isEmpty()) {
				ToastOrder.makeText(DoubleWayActivity.this,
						getResources().getString(R.string.no_readable_content),
						Toast.LENGTH_SHORT).show();
				finish();
			} else {
				// Twenty rows appear to be one full page, so the footer is added only when the
				// first query returns at least 20 rows. Example: 20 rows add it and 12 rows do
				// not.
				if (doubleListView.getFooterViewsCount() == 0&& doubleList.size() >= 20) {
					doubleListView.addFooterView(loadingView);
				}
			}
			doubleListView.setAdapter(doubleListAdapter);
			doubleListView.setOnScrollListener(this);
		}else{
			ToastOrder.makeText(
					DoubleWayActivity.this,
					getResources()
							.getString(
									R.string.no_readable_content),
					Toast.LENGTH_SHORT).show();
			finish();
		}
	}

	@Override
	protected void onStart() {
		super.onStart();
		init();
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		List<DoubleTask> tempList = doubleListAdapter.getDoubleTaskList();
		// With the footer attached, its position equals the data count. Example: with 20 rows the
		// footer is position 20, and once it is the last visible item lastItem is 20, which
		// matches. Scroll state 0 is the idle state, so loading starts only after scrolling stops.
		if (lastItem == tempList.size() && scrollState == 0) {
			try {
				// The createTime of the last loaded row is the paging key for the next query.
				DoubleTask item = tempList.get(tempList.size() - 1);
				String date = item.getCreateTime();
				getDoubleTask(date);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	private void getDoubleTask(String date) {
		List<DoubleTask> newList = doubleDB.findDoubleTaskByDate(date,targetId+"");
		if (!newList.isEmpty()) {
			List<DoubleTask> itemList = doubleListAdapter
					.getDoubleTaskList();
			itemList.addAll(newList);
			doubleListAdapter.setDoubleTaskList(itemList);
			// A page with fewer than 20 rows is treated as the last one, so the footer is removed
			// and no further loads are offered.
			if (newList.size() < 20) {
				doubleListView.removeFooterView(loadingView);
			}
			doubleListAdapter.notifyDataSetChanged();
		} else {
			// An empty page also removes the footer and shows a finished message.
			doubleListView.removeFooterView(loadingView);
			ToastOrder.makeText(
					DoubleWayActivity.this,
					getResources().getString(
							R.string.loading_finish1),
					Toast.LENGTH_LONG).show();
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		this.lastItem = firstVisibleItem + visibleItemCount - 1;
		// totalItemCount includes the footer. Example: 15 rows plus the footer give 16, which
		// falls between 2 and 20, so the footer is removed because the list is short.
		if (totalItemCount < 21 && totalItemCount > 1) {
			doubleListView.removeFooterView(loadingView);
		}
	}

	@Override
	protected void onStop() {
		super.onStop();
		// Removing the footer here keeps the footer count at 0 for the check in the next init,
		// which onStart triggers.
		if (doubleListView.getFooterViewsCount() == 1) {
			doubleListView.removeFooterView(loadingView);
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view,
			int position, long id) {
		// Taps on the loading footer are ignored.
		if (view != loadingView) {
			DoubleTask doubleTask = doubleList.get(position);
			Bundle bundle = new Bundle();
			bundle.putInt("taskId", doubleTask.getTaskId());
			bundle.putString("createTime", doubleTask.getCreateTime());
			bundle.putInt("targetId", targetId);
			bundle.putString("headContent", doubleHead.getText().toString());
			// The module comes from the "bundle" extra of the intent that started this activity
			// and is forwarded unchanged to the detail screen.
			Module module = (Module) getIntent().getBundleExtra("bundle").getSerializable("module");
			bundle.putSerializable("module", module);
			Intent intent = new Intent(DoubleWayActivity.this,
					NewDoubleDetailActivity.class);
			intent.putExtra("currentDoubleTask", bundle);
			intent.putExtra("isNoWait", isNoWait);
			startActivity(intent);
		}
	}

}
