package com.privaria.zuimei.list.activity;

import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.RequestParams;
import com.privaria.zuimei.R;
import com.privaria.zuimei.activity.AbsBaseActivity;
import com.privaria.zuimei.bo.Dictionary;
import com.privaria.zuimei.bo.Func;
import com.privaria.zuimei.bo.Module;
import com.privaria.zuimei.bo.OrgStore;
import com.privaria.zuimei.bo.OrgUser;
import com.privaria.zuimei.comp.page.PageComp;
import com.privaria.zuimei.comp.page.PageCompListener;
import com.privaria.zuimei.database.DictDB;
import com.privaria.zuimei.database.FuncDB;
import com.privaria.zuimei.database.OrgStoreDB;
import com.privaria.zuimei.database.OrgUserDB;
import com.privaria.zuimei.dialog.MyProgressDialog;
import com.privaria.zuimei.func.AbsFuncActivity;
import com.privaria.zuimei.http.GcgHttpClient;
import com.privaria.zuimei.http.HttpResponseListener;
import com.privaria.zuimei.utility.PublicUtils;
import com.privaria.zuimei.widget.ToastOrder;

import org.json.JSONArray;
import org.json.JSONException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A list of the records of a module, one expandable row a record: the columns are the module's
 * shown funcs (initTitle draws their header), a row's details its child. The records come from
 * the server (getSearchUrl and getSearchParams, one page at a time), or from the json the caller
 * sends (linkJson, sqlLinkJson). The "bundle" extra names the module: targetId, menuType,
 * modType, module, is_store_expand.
 */
public abstract class AbsSearchListActivity extends AbsBaseActivity implements PageCompListener {
	public static final int MSG_REFRESH = 98;
	public static final int MSG_NO_MORE = 99;

	public Bundle bundle;
	public int targetId;
	public int menuType;
	public int modType;
	public Module module;
	public boolean isNoWait;
	public int is_store_expand;
	/** False when the records come with the intent rather than from the server. */
	protected boolean isNeedSearch = true;
	protected boolean isSqlLink;
	protected List<Map<String, String>> dataList = new ArrayList<Map<String, String>>();
	protected ExpandableListView elv_search;
	protected LinearLayout ll_title;
	protected Dialog loadDialog;
	protected int page = 1;
	private PageComp pageComp;
	private LinearLayout ll_page;
	private SearchAdapter adapter;

	protected final Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == MSG_REFRESH) {
				adapter.notifyDataSetChanged();
				afterSuccessParse();
			} else if (msg.what == MSG_NO_MORE) {
				ToastOrder.makeText(AbsSearchListActivity.this, R.string.un_search_data, Toast.LENGTH_SHORT).show();
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initIntentData();
		setContentView(getLayoutId());
		initBase();
		init();
		netWorkInThread();
	}

	protected int getLayoutId() {
		return R.layout.search_list;
	}

	/** Reads the module from the "bundle" extra. */
	public void initIntentData() {
		bundle = getIntent().getBundleExtra("bundle");
		if (bundle == null) {
			bundle = new Bundle();
		}
		targetId = bundle.getInt("targetId");
		menuType = bundle.getInt("menuType");
		modType = bundle.getInt("modType");
		module = (Module) bundle.getSerializable("module");
		is_store_expand = bundle.getInt("is_store_expand");
		isNoWait = getIntent().getBooleanExtra("isNoWait", false);
	}

	/** The title, the column header and the list. */
	protected void init() {
		TextView title = (TextView) findViewById(R.id.tv_titleName);
		if (title != null) {
			title.setText(titleName());
		}
		ll_title = (LinearLayout) findViewById(R.id.ll_search_title);
		elv_search = (ExpandableListView) findViewById(R.id.elv_search);
		List<Func> viewCoum = new FuncDB(this).findFuncListReplenish(module == null ? targetId : module.getMenuId(), 1, null, null);
		initTitle(viewCoum, ll_title);
		adapter = new SearchAdapter();
		elv_search.setAdapter(adapter);
	}

	protected String titleName() {
		if (module != null && !TextUtils.isEmpty(module.getName())) {
			return module.getName();
		}
		return bundle.getString("menuName", "");
	}

	/** Adds the page numbers under the list. */
	public void addPaging() {
		ll_page = (LinearLayout) findViewById(R.id.ll_page);
		if (ll_page != null) {
			pageComp = new PageComp(this, this);
			ll_page.addView(pageComp.getView());
		}
	}

	/** Numbers the pages: total records, cacherows a page. */
	protected void settingPage(String cacherows, String total) {
		if (pageComp != null && !TextUtils.isEmpty(cacherows) && !TextUtils.isEmpty(total)) {
			pageComp.settingPage(Integer.parseInt(cacherows.trim()), Integer.parseInt(total.trim()));
		}
	}

	@Override
	public void pageSelect(int position) {
		page = position + 1;
		netWorkInThread();
	}

	/** A page number view whose tag is its zero-based page. */
	public void onClickPage(View v) {
		if (v.getTag() instanceof Integer) {
			pageSelect((Integer) v.getTag());
		}
	}

	/** Loads the records: the given json, or the current page from the server. */
	protected void netWorkInThread() {
		if (!isNeedSearch) {
			try {
				dataList = isSqlLink ? getDataListOnThreadForSql() : getDataListOnThread();
			} catch (Exception e) {
				dataList = null;
				ToastOrder.makeText(AbsSearchListActivity.this, R.string.network_isfalse_and_loading_fail, Toast.LENGTH_SHORT).show();
			}
			if (dataList == null) {
				dataList = new ArrayList<Map<String, String>>();
			}
			mHandler.sendEmptyMessage(MSG_REFRESH);
			return;
		}
		HashMap<String, String> params = getSearchParams();
		setPageParams(params);
		RequestParams requestParams = new RequestParams();
		for (Map.Entry<String, String> entry : params.entrySet()) {
			requestParams.put(entry.getKey(), entry.getValue());
		}
		GcgHttpClient.getInstance(this).post(getSearchUrl(), requestParams, new HttpResponseListener() {
			@Override
			public void onStart() {
				showLoadDialog();
			}

			@Override
			public void onSuccess(int statusCode, String content) {
				try {
					doInbackGroundInThread(content);
				} catch (Exception e) {
					ToastOrder.makeText(AbsSearchListActivity.this, R.string.network_isfalse_and_loading_fail, Toast.LENGTH_SHORT).show();
				}
			}

			@Override
			public void onFailure(Throwable error, String content) {
				ToastOrder.makeText(AbsSearchListActivity.this, R.string.network_isfalse_and_loading_fail, Toast.LENGTH_SHORT).show();
			}

			@Override
			public void onFinish() {
				dismissLoadDialog();
			}
		});
	}

	protected void setPageParams(HashMap<String, String> params) {
		params.put("page", String.valueOf(page));
	}

	/** Takes the records of a page out of the server's answer. */
	@SuppressWarnings("unchecked")
	protected void doInbackGroundInThread(String result) throws Exception {
		List list = getDataListOnThread(result);
		dataList = list == null ? new ArrayList<Map<String, String>>() : list;
		mHandler.sendEmptyMessage(MSG_REFRESH);
	}

	protected void afterSuccessParse() {
		for (int i = 0; i < adapter.getGroupCount(); i++) {
			elv_search.collapseGroup(i);
		}
	}

	protected void showLoadDialog() {
		if (loadDialog == null) {
			loadDialog = new MyProgressDialog(this, R.style.CustomProgressDialog, getString(R.string.waitForAMoment));
		}
		if (!isFinishing()) {
			loadDialog.show();
		}
	}

	public void dismissLoadDialog() {
		if (loadDialog != null && loadDialog.isShowing()) {
			loadDialog.dismiss();
		}
	}

	/** The width of each of showCount columns, beside usedWidth pixels already taken. */
	protected int computeViewWidth(int showCount, Integer usedWidth) {
		int width = getResources().getDisplayMetrics().widthPixels - (usedWidth == null ? 0 : usedWidth);
		int min = PublicUtils.convertDIP2PX(this, 80);
		return showCount <= 0 ? width : Math.max(min, width / showCount);
	}

	/**
	 * The text a record shows for func's stored value: dictionary entries by name, "other"
	 * choices (-1) by the text given, stores and users by name, places and tables as the form
	 * shows them; the rest as stored.
	 */
	public String getShowValue(Map<String, String> itemData, Func func, String value) {
		if (TextUtils.isEmpty(value)) {
			return value;
		}
		int type = func.getType() == null ? 0 : func.getType();
		if ((type == Func.TYPE_SELECT_OTHER || type == Func.TYPE_SINGLE_CHOICE_FUZZY_OTHER_QUERY_COMP) && "-1".equals(value)) {
			return itemData.get(func.getFuncId() + "_other");
		}
		if (type == Func.TYPE_LOCATION || type == Func.TYPE_TABLECOMP) {
			return AbsFuncActivity.shown(this, func, value, null);
		}
		if (type == Func.TYPE_SQL_BIG_DATA) {
			// [value, text], as the preview sends a big-data choice.
			try {
				return new JSONArray(value).getString(1);
			} catch (JSONException e) {
				return value;
			}
		}
		if (func.getOrgOption() != null && (func.getOrgOption() == Func.ORG_USER || func.getOrgOption() == Func.ORG_STORE)) {
			StringBuilder sb = new StringBuilder();
			if (func.getOrgOption() == Func.ORG_STORE) {
				for (OrgStore store : new OrgStoreDB(this).findOrgListByStoreId(value)) {
					sb.append(',').append(store.getStoreName());
				}
			} else {
				for (OrgUser user : new OrgUserDB(this).findOrgUserByUserId(value)) {
					sb.append(',').append(user.getUserName());
				}
			}
			return sb.length() > 0 ? sb.substring(1) : value;
		}
		if (!TextUtils.isEmpty(func.getDictTable()) && !TextUtils.isEmpty(func.getDictDataId())) {
			if (type == Func.TYPE_SELECTCOMP || type == Func.TYPE_RADIOBTNCOMP || type == Func.TYPE_SELECT_OTHER
					|| type == Func.TYPE_SINGLE_CHOICE_FUZZY_QUERY_COMP || type == Func.TYPE_SINGLE_CHOICE_FUZZY_OTHER_QUERY_COMP) {
				Dictionary dict = new DictDB(this).findDictByDid(func.getDictTable(), func.getDictDataId(), value);
				return dict == null ? value : dict.getCtrlCol();
			}
			if (type == Func.TYPE_CHECKBOXCOMP || type == Func.TYPE_MULTI_CHOICE_SPINNER_COMP || type == Func.TYPE_MULTI_CHOICE_FUZZY_QUERY_COMP) {
				String names = new DictDB(this).findDictMultiChoiceValueStr(value, func.getDictDataId(), func.getDictTable());
				return TextUtils.isEmpty(names) ? value : names;
			}
		}
		return value;
	}

	/** The records of the linked json the caller sent. */
	protected List<Map<String, String>> getDataListOnThread() throws Exception {
		return new ArrayList<Map<String, String>>();
	}

	/** The records of the sql link the caller sent. */
	protected List<Map<String, String>> getDataListOnThreadForSql() throws Exception {
		return new ArrayList<Map<String, String>>();
	}

	/** Draws the column header of the shown funcs viewCoum into ll_title. */
	protected abstract void initTitle(List<Func> viewCoum, LinearLayout ll_title);

	protected abstract List<Map<String, String>> getDataListOnThread(String json) throws Exception;

	protected abstract String getSearchUrl();

	protected abstract HashMap<String, String> getSearchParams();

	protected abstract int getCurChildrenCount(int groupPosition);

	protected abstract View getCurGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent);

	protected abstract View getCurChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent);

	private class SearchAdapter extends BaseExpandableListAdapter {
		@Override
		public int getGroupCount() {
			return dataList == null ? 0 : dataList.size();
		}

		@Override
		public int getChildrenCount(int groupPosition) {
			return getCurChildrenCount(groupPosition);
		}

		@Override
		public Object getGroup(int groupPosition) {
			return dataList.get(groupPosition);
		}

		@Override
		public Object getChild(int groupPosition, int childPosition) {
			return dataList.get(groupPosition);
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
			return getCurGroupView(groupPosition, isExpanded, convertView, parent);
		}

		@Override
		public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
			return getCurChildView(groupPosition, childPosition, isLastChild, convertView, parent);
		}

		@Override
		public boolean isChildSelectable(int groupPosition, int childPosition) {
			return true;
		}
	}
}
