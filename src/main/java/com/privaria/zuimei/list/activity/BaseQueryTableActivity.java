package com.privaria.zuimei.list.activity;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.RequestParams;
import com.privaria.zuimei.R;
import com.privaria.zuimei.activity.AbsBaseActivity;
import com.privaria.zuimei.bo.Func;
import com.privaria.zuimei.database.FuncDB;
import com.privaria.zuimei.http.GcgHttpClient;
import com.privaria.zuimei.http.HttpResponseListener;
import com.privaria.zuimei.parser.ReplenishParse;
import com.privaria.zuimei.utility.UrlInfo;
import com.privaria.zuimei.widget.ToastOrder;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The records of form targetId (the "bundle" extra), asked of the server when isNeedSearch: a row
 * a record with its first shown value, its child the name and value of each shown func.
 */
public abstract class BaseQueryTableActivity extends AbsBaseActivity {
	protected Bundle bundle;
	protected boolean isNeedSearch = true;
	protected boolean isSqlLink;
	protected ExpandableListView expListView;
	protected List<Func> funcList = new ArrayList<Func>();
	protected List<Map<String, String>> dataList = new ArrayList<Map<String, String>>();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initParams();
		initViews();
		initBase();
		funcList = new FuncDB(this).findFuncListReplenish(bundle.getInt("targetId"), 1, null, null);
		expListView.setAdapter(new QueryAdapter());
		if (isNeedSearch) {
			search();
		}
	}

	protected void initParams() {
		bundle = getIntent().getBundleExtra("bundle");
		if (bundle == null) {
			bundle = new Bundle();
		}
	}

	protected abstract void initViews();

	private void search() {
		RequestParams params = new RequestParams();
		params.put("taskid", String.valueOf(bundle.getInt("targetId")));
		params.put("type", String.valueOf(bundle.getInt("modType")));
		GcgHttpClient.getInstance(this).post(UrlInfo.getUrlReplenish(this), params, new HttpResponseListener() {
			@Override
			public void onStart() {
			}

			@Override
			public void onSuccess(int statusCode, String content) {
				try {
					dataList = new ReplenishParse().parseSearchResult(content).getResultList();
					((BaseExpandableListAdapter) expListView.getExpandableListAdapter()).notifyDataSetChanged();
				} catch (Exception e) {
					onFailure(e, content);
				}
			}

			@Override
			public void onFailure(Throwable error, String content) {
				ToastOrder.makeText(BaseQueryTableActivity.this, R.string.network_isfalse_and_loading_fail, Toast.LENGTH_SHORT).show();
			}

			@Override
			public void onFinish() {
			}
		});
	}

	private class QueryAdapter extends BaseExpandableListAdapter {
		@Override
		public int getGroupCount() {
			return dataList == null ? 0 : dataList.size();
		}

		@Override
		public int getChildrenCount(int groupPosition) {
			return funcList.size();
		}

		@Override
		public Object getGroup(int groupPosition) {
			return dataList.get(groupPosition);
		}

		@Override
		public Object getChild(int groupPosition, int childPosition) {
			return funcList.get(childPosition);
		}

		@Override
		public long getGroupId(int groupPosition) {
			return groupPosition;
		}

		@Override
		public long getChildId(int groupPosition, int childPosition) {
			return childPosition;
		}

		@Override
		public boolean hasStableIds() {
			return false;
		}

		@Override
		public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
			TextView view = new TextView(BaseQueryTableActivity.this);
			view.setPadding(48, 16, 16, 16);
			Map<String, String> record = dataList.get(groupPosition);
			view.setText(funcList.isEmpty() ? String.valueOf(groupPosition + 1) : record.get(funcList.get(0).getFuncId().toString()));
			return view;
		}

		@Override
		public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
			TextView view = new TextView(BaseQueryTableActivity.this);
			view.setPadding(64, 8, 16, 8);
			Func func = funcList.get(childPosition);
			String value = dataList.get(groupPosition).get(func.getFuncId().toString());
			view.setText(func.getName() + ": " + (value == null ? "" : value));
			return view;
		}

		@Override
		public boolean isChildSelectable(int groupPosition, int childPosition) {
			return false;
		}
	}
}
