/*
 * Shows search or linked results as an expandable table, with one header and group row cell per
 * visible column and a child row that lists the hidden columns and an action button.
 * initIntentData chooses the data source: network search, a passed link JSON, or a passed SQL-link
 * JSON. Each loader parses through parseJson, which also updates paging. initTitle fills viewCoum,
 * unViewCoum, unitViewWidth and btName, and the group and child views read all four, so it has to
 * run before any row is drawn. A click on a column cell opens a viewer for that column's type. A
 * click on the action button first copies the row into the local Submit and SubmitItem tables
 * through saveData, then opens ChangeModuleFuncActivity.
 */
package com.privaria.zuimei.list.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.privaria.zuimei.R;
import com.privaria.zuimei.activity.ChangeModuleFuncActivity;
import com.privaria.zuimei.bo.Func;
import com.privaria.zuimei.bo.Query;
import com.privaria.zuimei.bo.ReplenishSearchResult;
import com.privaria.zuimei.bo.Submit;
import com.privaria.zuimei.bo.SubmitItem;
import com.privaria.zuimei.database.FuncDB;
import com.privaria.zuimei.database.QueryDB;
import com.privaria.zuimei.database.SubmitDB;
import com.privaria.zuimei.database.SubmitItemDB;
import com.privaria.zuimei.database.SubmitItemTempDB;
import com.privaria.zuimei.database.VisitFuncDB;
import com.privaria.zuimei.module.replenish.QueryFuncActivity;
import com.privaria.zuimei.parser.ReplenishParse;
import com.privaria.zuimei.utility.Constants;
import com.privaria.zuimei.utility.PublicUtils;
import com.privaria.zuimei.utility.SharedPreferencesUtil;
import com.privaria.zuimei.utility.UrlInfo;
import com.privaria.zuimei.widget.ToastOrder;

import gcg.org.debug.ELog;
import gcg.org.debug.JLog;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * 描述：列表展示
 */
public class TableListActivity extends AbsSearchListActivity {

	/**
	 * Bundle key read in init. A type 13 column click sets it to true before reopening this
	 * activity, and a true value keeps the query icon from being wired up.
	 */
	public static final String TAG_IS_LINK = "is_link";

	/**
	 * Bundle key read in init; a true value has the same effect on the query icon as TAG_IS_LINK.
	 */
	public static final String TAG_IS_HISTORY = "is_history";
	
	protected boolean isLink;
	
	protected boolean isHistory;

	/**
	 * Looked up in initIntentData only when funcId is nonzero. Its menu id replaces targetId as
	 * the source of columns, and its isSearchModify value decides the button label and forces
	 * menuType 3.
	 */
	private Func linkFunc;

	protected ImageView imgQuery;
	
	protected Bitmap bitmapQuery;
	
	protected Bitmap bitmapQueryPressed;
	
	protected ViewGroup queryIconContainer;
	
	/**
	 * Columns shown as name/value pairs in the expanded child row; initTitle loads them with the 0
	 * flag.
	 */
	public List<Func> unViewCoum;

	/**
	 * Columns shown in the header and group rows, in order; initTitle assigns them.
	 */
	public List<Func> viewCoum;

	/**
	 * Default pixel width for each column. Any Func with a nonzero colWidth uses that width
	 * instead.
	 */
	public int unitViewWidth;

	/**
	 * Action button label. When it is empty, btnControl hides the button and getCurChildrenCount
	 * depends only on the hidden column values.
	 */
	public String btName;

	/**
	 * Zero means the normal list: a leading status column, and a type parameter in the search.
	 * Nonzero means linked history mode: no status column, storeid and linkCtrlId parameters, and
	 * the onClick result handling.
	 */
	private int funcId = 0;// 针对联动后历史查询的funcId

	/**
	 * Sent as storeid in history mode. saveData puts it on the Submit only when linkFunc's
	 * isSearchModify is 2.
	 */
	private int storeId = 0;

	/**
	 * Row JSON handed over by a type 13 click. When it is non-empty, the list is parsed from it,
	 * and getButtonName returns an empty label.
	 */
	private String linkJson;

	/**
	 * SQL-link JSON from the intent. When it is non-empty and linkJson is empty, isSqlLink becomes
	 * true.
	 */
	private String sqlLinkJson;

	public int menuId;

	public String menuName;
	
	/**
	 * Only passed on, unchanged, to ChangeModuleFuncActivity.
	 */
	private String menuType2;

	@Override
	protected void init() {
		// The base init runs first; the flags below are read from bundle afterwards.
		super.init();

		isLink = bundle.getBoolean(TAG_IS_LINK, false);// 是否联动跳转

		isHistory = bundle.getBoolean(TAG_IS_HISTORY, false);
		
		menuType2 = bundle.getString("menuType2");
		
        imgQuery = (ImageView) findViewById(R.id.img_query);
		
		// The touch listener goes on the icon's parent, so the whole container reacts, not just
		// the image.
		queryIconContainer = (ViewGroup)imgQuery.getParent();
		
		// Linked and history lists return here, so their container gets no listener and keeps the
		// visibility set by the layout.
		if(isLink || isHistory){
			return;
		}
		
		queryIconContainer.setVisibility(View.VISIBLE);
		
		// The pressed image shows on ACTION_DOWN. Only ACTION_UP restores the image and opens the
		// query screen; cancel or outside only restores the image.
		queryIconContainer.setOnTouchListener(new View.OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
					case MotionEvent.ACTION_DOWN:
						imgQuery.setImageResource(R.drawable.query_pressed);
						break;
					case MotionEvent.ACTION_UP:
						imgQuery.setImageResource(R.drawable.query);
						intentQuery();
						break;
					case MotionEvent.ACTION_CANCEL:
					case MotionEvent.ACTION_OUTSIDE:
						imgQuery.setImageResource(R.drawable.query);
						break;
					default:
						break;
				}

				// Consuming every event keeps ACTION_UP coming to this listener after ACTION_DOWN.
				return true;
			}
		});
	}

	private void intentQuery() {
		// The query screen receives the bundle from setQueryBundle under the "bundle" extra.
		Bundle isLinkBundle = setQueryBundle();
		// 判断是否可以直接查询
		FuncDB funcDB = new FuncDB(this);
		// The menu id is the module's when module is set, otherwise targetId, the same choice
		// setQueryBundle makes.
		List<Func> funcModuls = funcDB.findFuncListReplenish(module == null ? targetId
				: module.getMenuId(), null,
				1, null);// 查询sql必选模块
		if (funcModuls == null || funcModuls.isEmpty()) {
			Intent intent = new Intent(
					TableListActivity.this, QueryFuncActivity.class);
			intent.putExtra("bundle", isLinkBundle);
			startActivity(intent);
		} else {
			Intent intent = new Intent(this,
					QueryFuncActivity.class);
			intent.putExtra("bundle", isLinkBundle);
			startActivity(intent);
		}
	}
	
	protected Bundle setQueryBundle() {
		// A new bundle with plan, way, store and check-in fields zeroed or null, so the query
		// screen starts without visit context.
		Bundle bundle = new Bundle();
		bundle.putInt("planId", 0);
		bundle.putInt("awokeType", 0);
		bundle.putInt("wayId", 0);
		bundle.putInt("storeId", 0);
		bundle.putInt("targetId", module == null ? targetId
				: module.getMenuId());
		bundle.putString("storeName", null);
		bundle.putString("wayName", null);
		bundle.putInt("isCheckin", 0);
		bundle.putInt("isCheckout", 0);
		bundle.putSerializable("module", module);
		bundle.putInt("menuType", menuType);
		return bundle;
	}
	
	@Override
	public void initIntentData() {
		super.initIntentData();
		// 获取intent
		linkJson = this.getIntent().getStringExtra("linkJson");
		sqlLinkJson = getIntent().getStringExtra("sqlLinkJson");
		// linkJson wins when both strings are set, leaving isSqlLink false. Either string clears
		// isNeedSearch. The rows then come from getDataListOnThread() or
		// getDataListOnThreadForSql(), which parse these strings.
		if (!TextUtils.isEmpty(linkJson)) {
			isNeedSearch = false;
			isSqlLink = false;
		} else if (!TextUtils.isEmpty(sqlLinkJson)) {
			isNeedSearch = false;
			isSqlLink = true;
		}

		// With a null or empty bundle, funcId and storeId stay 0. Bundle.getInt also returns 0 for
		// a missing key.
		if (bundle != null && !bundle.isEmpty()) {
			funcId = bundle.getInt("funcId");
			storeId = bundle.getInt("storeId");
		}

		if (funcId != 0) {
			linkFunc = new VisitFuncDB(TableListActivity.this)
					.findFuncByFuncId(funcId);
		}

		// menuId and menuName are later copied onto every Submit that saveData inserts.
		menuId = bundle.getInt("menuId");
		menuName = bundle.getString("menuName");
	}

	@Override
	public void initBase() {
		super.initBase();
		// Paging is added after the base setup; parseJson feeds it the cache row count and the
		// total.
		addPaging();
	}

	@Override
	protected List<Map<String, String>> getDataListOnThread(String jsonConfig)
			throws Exception {
		List<Map<String, String>> list = parseJson(jsonConfig);
		return list;
	}

	@Override
	protected List<Map<String, String>> getDataListOnThread() throws Exception {
		List<Map<String, String>> list = parseJson(linkJson);
		return list;
	}

	@Override
	protected List<Map<String, String>> getDataListOnThreadForSql()
			throws Exception {
		List<Map<String, String>> list = parseJson(sqlLinkJson);
		return list;
	}

	/**
	 * Every loader goes through here. settingPage receives the parsed cacherows and total before
	 * the rows are returned, so each parse also changes the paging state.
	 */
	private List<Map<String, String>> parseJson(String jsonConfig)
			throws Exception {
		ReplenishParse parse = new ReplenishParse();
		ReplenishSearchResult result = parse.parseSearchResult(jsonConfig);
		settingPage(result.getCacherows(), result.getTotal());
		return result.getResultList();
	}

	@Override
	protected String getSearchUrl() {
		return UrlInfo.getUrlReplenish(this);
	}

	@Override
	protected void initTitle(List<Func> viewCoum, LinearLayout ll_title) {
		FuncDB funcDB = new FuncDB(this);
		// With a linked Func that has a nonzero menu id, the visible (1) and hidden (0) columns
		// both come from that menu. Otherwise the viewCoum argument is kept, and only the hidden
		// columns are loaded, for targetId.
		if (linkFunc != null && linkFunc.getMenuId() != null && linkFunc.getMenuId() != 0) {
			viewCoum = funcDB.findFuncListReplenish(linkFunc.getMenuId(),
					1, null, null);
			unViewCoum = funcDB.findFuncListReplenish(linkFunc.getMenuId(),
					0, null, null);
		} else {
			unViewCoum = funcDB.findFuncListReplenish(targetId,
					0, null, null);
		}
		// A null list returns after finish(). An empty but non-null list goes on, with zero
		// columns passed to computeViewWidth and only the status header built.
		if (viewCoum == null || viewCoum.isEmpty()) {
			ToastOrder.makeText(TableListActivity.this, "未配置列,请联系管理员!", Toast.LENGTH_SHORT).show();
			TableListActivity.this.finish();
			if (viewCoum == null) {
				return;
			}
		}

		this.viewCoum = viewCoum;// 配置页面显示的视图

		unitViewWidth = computeViewWidth(viewCoum.size(), null);// 每列的宽度

		// Only the normal list gets the fixed 62dp status header; it matches cell 0 in
		// getCurGroupView. In history mode, a nonzero target_id from the bundle replaces targetId,
		// which getSearchParams sends as taskid.
		if (funcId == 0) {
			TextView tv_title_1 = (TextView) View.inflate(this,
					R.layout.table_list_item_unit, null);
			tv_title_1.setGravity(Gravity.CENTER);
			tv_title_1.setLayoutParams(new LayoutParams(PublicUtils
					.convertDIP2PX(this, 62), LayoutParams.WRAP_CONTENT));
			tv_title_1.setText(setString(R.string.activity_after_state));
			tv_title_1.setTextColor(Color.WHITE);
			tv_title_1.setTextSize(18);
			ll_title.addView(tv_title_1);
		} else {
			int target_id = bundle.getInt("target_id", 0);
			if (target_id != 0) {
				this.targetId = target_id;
			}
		}

		for (Func func : viewCoum) {
			TextView tv_title = (TextView) View.inflate(this,
					R.layout.table_list_item_unit, null);
			// For example, with unitViewWidth 150: colWidth 200 gives 200, and colWidth null or 0
			// gives 150. Group cells apply the same rule so the columns line up.
			int viewWidth = unitViewWidth;
			if (func.getColWidth() != null && func.getColWidth() != 0) {
				viewWidth = func.getColWidth();
			}

			tv_title.setGravity(Gravity.CENTER);
			tv_title.setLayoutParams(new LayoutParams(viewWidth,
					LayoutParams.WRAP_CONTENT));
			tv_title.setText(func.getName());
			tv_title.setTextColor(Color.WHITE);
			tv_title.setTextSize(18);
			ll_title.addView(tv_title);
		}

		// btName is computed after the columns are known, so the child count and button setup see
		// the final label.
		btName = getButtonName();

		// Any non-null isSearchModify on the linked Func switches menuType to 3, which later
		// bundles use.
		if (linkFunc != null && linkFunc.getIsSearchModify() != null) {
			menuType = 3;
		}
	}

	/**
	 * Rules for the label. A non-empty linkJson gives an empty label. SQL links always get the
	 * modification label. Otherwise linkFunc's isSearchModify decides first (2 gives modification,
	 * 1 gives empty), and then the module type: 4 audit, 6 send, 7 modification, anything else
	 * empty.
	 */
	public String getButtonName() {
		String btName = "";

		if (TextUtils.isEmpty(linkJson)) {

			if (isSqlLink) {
				btName = setString(R.string.activity_after_modification);
			} else {
				if (linkFunc != null && linkFunc.getIsSearchModify() != null) {
					if (linkFunc.getIsSearchModify() == 2) {
						return setString(R.string.activity_after_modification);
					} else if (linkFunc.getIsSearchModify() == 1) {
						return "";
					} else if (linkFunc.getIsSearchModify() == 0) {
						ToastOrder.makeText(TableListActivity.this, setString(R.string.activity_after_17),
								Toast.LENGTH_SHORT).show();
						TableListActivity.this.finish();
					}
				}
				if (module != null && module.getType() != null) {
					switch (module.getType()) {
					case 4:
						btName = setString(R.string.activity_after_audit);
						break;
					case 6:
						btName = setString(R.string.activity_after_send);
						break;
					case 7:
						btName = setString(R.string.activity_after_modification);
						break;
					default:
						btName = "";
						break;
					}
				} else {
					btName = "";
				}
			}
		}

		return btName;
	}

	@Override
	protected HashMap<String, String> getSearchParams() {
		// 封装参数
		HashMap<String, String> params = new HashMap<String, String>();
		// taskid is always targetId. In normal mode type carries modType; in history mode storeid
		// and linkCtrlId (funcId) are sent instead.
		params.put("taskid", String.valueOf(targetId));

		if (funcId == 0) {
			params.put("type", String.valueOf(modType));
		} else {
			params.put("storeid", String.valueOf(storeId));
			params.put("linkCtrlId", String.valueOf(funcId));
		}

		// Saved query conditions for the module's menu id are merged in, keyed by funcId. Id
		// "-8968" is sent as doubleUser. "~@@" separators become commas, so "a~@@b" is sent as
		// "a,b". A repeated key overwrites the earlier value in the HashMap.
		if (module != null) {
			List<Query> queryList = new QueryDB(this)
					.findQueryByMid(module == null ? targetId : module
							.getMenuId());
			// 将查询条件添加至请求参数中
			if (queryList != null) {
				for (Query query : queryList) {
					if (query.getFuncId().equals("-8968")) {
						params.put("doubleUser", query.getValue().replace("~@@", ","));
					} else {
						params.put(query.getFuncId(), query.getValue()
								.replace("~@@", ","));
					}
				}
			}
		}
		ELog.d("Params:" + params);
		return params;
	}

	@Override
	protected int getCurChildrenCount(int groupPosition) {
		// A row with a button label always has one child. Without one, the row gets a child only
		// if some hidden column, other than button and hidden types, has both a non-empty raw
		// value and a non-empty display value.
		int count = 1;
		if (TextUtils.isEmpty(btName)) {
			count = 0;
			Map<String, String> itemData = dataList.get(groupPosition);
			for (Func func : unViewCoum) {
				if (func.getType() != Func.TYPE_BUTTON
						&& func.getType() != Func.TYPE_HIDDEN) {
					String tvString = itemData.get(func.getFuncId().toString());
					if (!TextUtils.isEmpty(tvString)
							&& !TextUtils.isEmpty(getShowValue(itemData, func,
									tvString))) {
						count = 1;
						break;
					}
				}
			}
		}
		return count;
	}

	@Override
	protected View getCurGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		LinearLayout ll;
		GroupViewHodler groupViewHodler;
		Map<String, String> itemData = dataList.get(groupPosition);
		// Cells are built only when no view is recycled, and stored in GroupViewHodler as the tag.
		// Reuse assumes every row has the same column count, which holds because viewCoum is
		// shared.
		if (convertView == null) {
			ll = (LinearLayout) View.inflate(TableListActivity.this,
					R.layout.table_list_item, null);
			groupViewHodler = new GroupViewHodler();
			groupViewHodler.iv_isExpanded = (ImageView) ll.findViewById(R.id.iv_table_list_item_isExpanded);
			// i is the cell offset. In normal mode, cell 0 is the status cell and column k goes to
			// cell k+1: 3 columns make an array of 4, with columns in cells 1 to 3. In history
			// mode, 3 columns fill cells 0 to 2.
			int i = 1;
			if (funcId != 0) {
				groupViewHodler.tvs = new TextView[viewCoum.size()];
				i = 0;
			} else {
				groupViewHodler.tvs = new TextView[viewCoum.size() + 1];
				groupViewHodler.tvs[0] = (TextView) View.inflate(
						TableListActivity.this,
						R.layout.replenish_list_item_unit, null);
				groupViewHodler.tvs[0]
						.setLayoutParams(new LayoutParams(PublicUtils
								.convertDIP2PX(TableListActivity.this, 62),
								LayoutParams.WRAP_CONTENT));
				ll.addView(groupViewHodler.tvs[0]);
			}

			for (; i < groupViewHodler.tvs.length; i++) {
				Func func;
				if (funcId == 0) {
					func = viewCoum.get(i - 1);
				} else {
					func = viewCoum.get(i);
				}

				groupViewHodler.tvs[i] = (TextView) View.inflate(
						TableListActivity.this,
						R.layout.replenish_list_item_unit, null);
				int viewWidth = unitViewWidth;
				if (func.getColWidth() != null && func.getColWidth() != 0) {
					viewWidth = func.getColWidth();
				}

				groupViewHodler.tvs[i].setLayoutParams(new LayoutParams(
						viewWidth, LayoutParams.WRAP_CONTENT));

				groupViewHodler.tvs[i].setGravity(getGravity(func
						.getPrintAlignment()));
				groupViewHodler.tvs[i].setPadding(2, 0, 2, 0);

				ll.addView(groupViewHodler.tvs[i]);
			}
			ll.setTag(groupViewHodler);
		} else {
			ll = (LinearLayout) convertView;
			groupViewHodler = (GroupViewHodler) ll.getTag();
		}
		// j follows the same offset as the cells built above. It advances for every column, so
		// cells of type 16 columns stay empty.
		int j = 1;
		if (funcId != 0) {
			j = 0;
		} else {
			groupViewHodler.tvs[0].setText(itemData
					.get("status_name"));
		}

		for (Func func : viewCoum) {

			if (func.getType() != Func.TYPE_BUTTON) {
				String tvText = "";
				// 数据
				if (itemData.get(func.getFuncId().toString()) != null) {
					tvText = itemData.get(func.getFuncId().toString());
				}

				tvText = getShowValue(itemData, func, tvText);

				// Media, table, link and telephone columns are drawn as blue underlined links.
				// Every other type takes the plain branch below.
				if (func.getType() == Func.TYPE_RECORD
						|| func.getType() == Func.TYPE_VIDEO
						|| func.getType() == Func.TYPE_ATTACHMENT
						|| func.getType() == Func.TYPE_CAMERA
						|| func.getType() == Func.TYPE_CAMERA_HEIGHT
						|| func.getType() == Func.TYPE_CAMERA_MIDDLE
						|| func.getType() == Func.TYPE_CAMERA_CUSTOM
						|| func.getType() == Func.TYPE_TABLECOMP
						|| func.getType() == Func.TYPE_LINK
						|| (func.getCheckType() != null && func
								.getCheckType() == Func.CHECK_TYPE_MOBILE_TELEPHONE)
						|| (func.getCheckType() != null && func
								.getCheckType() == Func.CHECK_TYPE_FIXED_TELEPHONE)) {

					groupViewHodler.tvs[j].setClickable(true);
					groupViewHodler.tvs[j].setTextColor(Color.BLUE);
					groupViewHodler.tvs[j].getPaint().setUnderlineText(true);
					// The id carries the row index, so onClick can get the row with
					// dataList.get(v.getId()). The Func tag is what tells a cell click apart from
					// the action button, which has no tag.
					groupViewHodler.tvs[j].setId(groupPosition);
					groupViewHodler.tvs[j].setTag(func);
					if (func.getCheckType() != null
							&& (func.getCheckType() == Func.CHECK_TYPE_MOBILE_TELEPHONE || func
									.getCheckType() == Func.CHECK_TYPE_FIXED_TELEPHONE)) {
						// 拨打电话
						groupViewHodler.tvs[j].setTextSize(14);
						// A phone cell with no number is made unclickable. Otherwise
						// PublicUtils.intentPhone receives the number and the view.
						if (!TextUtils.isEmpty(tvText)) {
							PublicUtils.intentPhone(TableListActivity.this,
									tvText, groupViewHodler.tvs[j]);

						} else {
							groupViewHodler.tvs[j].setClickable(false);
						}
					} else {
						groupViewHodler.tvs[j].setTextSize(16);
						groupViewHodler.tvs[j]
								.setOnClickListener(TableListActivity.this);
					}

				} else {
					// A recycled view may still carry link styling from another row, so plain
					// cells reset colour, clickability and underline.
					groupViewHodler.tvs[j].setTextSize(14);
					groupViewHodler.tvs[j].setTextColor(Color.BLACK);
					groupViewHodler.tvs[j].setClickable(false);
					groupViewHodler.tvs[j].getPaint().setUnderlineText(false);
				}

				groupViewHodler.tvs[j].setText(tvText);
			}
			j++;
		}
		// The indicator follows isExpanded on every bind, including recycled views.
		groupViewHodler.iv_isExpanded.setImageResource(isExpanded?R.drawable.icon_reduce:R.drawable.icon_plus);
		return ll;
	}

	/**
	 * Holds the column cells in display order (status cell first in normal mode) and the expand
	 * indicator, kept as the row's tag.
	 */
	public class GroupViewHodler {
		public TextView[] tvs;
		public ImageView iv_isExpanded;
	}

	public void btnControl(View parentView, int groupPosition, BtnBo bo) {
		// The button id is set to the row index so onClick can find the row. A view with no tag is
		// treated as this button.
		Button bt_do = (Button) parentView
				.findViewById(R.id.bt_table_list_item_children_do);

		if (!TextUtils.isEmpty(btName)) {
			bt_do.setVisibility(View.VISIBLE);
			bt_do.setText(btName);
			bt_do.setOnClickListener(TableListActivity.this);
			bt_do.setId(groupPosition);

			// For SQL links the button is hidden when FuncDB finds no functions for targetId and
			// the row's status. With the plain list, the button stays visible.
			if (isSqlLink) {
				List<Func> funcList = new FuncDB(TableListActivity.this)
						.findFuncListByTargetidReplash(targetId,
								bo.getStatus(), true);
				if (funcList.isEmpty()) {
					bt_do.setVisibility(View.GONE);
				}
			}

		} else {
			bt_do.setVisibility(View.GONE);
		}
	}

	@Override
	protected View getCurChildView(int groupPosition, int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
		// A new child view is inflated on every call; convertView is not reused.
		Map<String, String> itemData = dataList.get(groupPosition);

		RelativeLayout rl = (RelativeLayout) View.inflate(
				TableListActivity.this, R.layout.table_list_item_children,
				null);

		LinearLayout ll_child = (LinearLayout) rl
				.findViewById(R.id.ll_table_list_item_children);

		// The button is set up before the values, and it stays visible even when the value list
		// below is hidden.
		btnControl(rl, groupPosition, new BtnBo(itemData));

		boolean isShowCount = false;
		for (Func func : unViewCoum) {

			String tvText = "";
			if (itemData.get(func.getFuncId().toString()) != null) {
				tvText = itemData.get(func.getFuncId().toString());
			}
			// Columns with an empty raw value, button columns, and values that getShowValue turns
			// empty are all skipped.
			if (TextUtils.isEmpty(tvText)) {
				continue;
			} else {
				if (func.getType() == Func.TYPE_BUTTON) {
					continue;
				}
				tvText = getShowValue(itemData, func, tvText);

				if (TextUtils.isEmpty(tvText)) {
					continue;
				}

				LinearLayout ll_unit = (LinearLayout) View.inflate(
						TableListActivity.this,
						R.layout.table_list_item_children_unit, null);
				TextView tv_name = (TextView) ll_unit
						.findViewById(R.id.tv_table_item_children_unit_name);
				TextView tv_value = (TextView) ll_unit
						.findViewById(R.id.tv_table_item_children_unit_value);

				tv_name.setText(func.getName());
				tv_value.setText(tvText);

				if (func.getType() == Func.TYPE_RECORD
						|| func.getType() == Func.TYPE_VIDEO
						|| func.getType() == Func.TYPE_ATTACHMENT
						|| func.getType() == Func.TYPE_CAMERA
						|| func.getType() == Func.TYPE_CAMERA_HEIGHT
						|| func.getType() == Func.TYPE_CAMERA_MIDDLE
						|| func.getType() == Func.TYPE_CAMERA_CUSTOM
						|| func.getType() == Func.TYPE_TABLECOMP
						|| func.getType() == Func.TYPE_LINK
						|| (func.getCheckType() != null && func.getCheckType() == Func.CHECK_TYPE_MOBILE_TELEPHONE)
						|| (func.getCheckType() != null && func
								.getCheckType() == Func.CHECK_TYPE_FIXED_TELEPHONE)) {

					tv_value.setTextSize(16);
					tv_value.setTextColor(Color.BLUE);
					tv_value.getPaint().setUnderlineText(true);
					tv_value.setOnClickListener(TableListActivity.this);
					// The same id and Func tag convention as the group cells, so onClick handles
					// both the same way.
					tv_value.setId(groupPosition);
					tv_value.setTag(func);
					if (func.getCheckType() != null
							&& (func.getCheckType() == Func.CHECK_TYPE_MOBILE_TELEPHONE || func
									.getCheckType() == Func.CHECK_TYPE_FIXED_TELEPHONE)) {
						// 拨打电话
						tv_value.setTextSize(14);
						PublicUtils.intentPhone(TableListActivity.this, tvText,
								tv_value);
					} else {
						tv_value.setTextSize(16);
						tv_value.setOnClickListener(TableListActivity.this);
					}
				}
				ll_child.addView(ll_unit);
				isShowCount = true;
			}
		}
		// When no hidden column produced a pair, only the value container is hidden, not the whole
		// child.
		if (isShowCount) {
			ll_child.setVisibility(View.VISIBLE);
		} else {
			ll_child.setVisibility(View.GONE);
		}

		return rl;
	}

	@Override
	public void onClick(View v) {
		// The view id always holds a row index, set by the group cells, child cells or the button.
		Map<String, String> clickItem = dataList.get(v.getId());

		if (v.getTag() == null) {
			// With a linked Func whose isSearchModify is not 2, a toast is shown and finish() is
			// called. finish() does not return, so the launch below still runs.
			if (linkFunc != null && linkFunc.getIsSearchModify() != null
					&& linkFunc.getIsSearchModify() != 2) {
				ToastOrder.makeText(TableListActivity.this, setString(R.string.activity_after_17),
						Toast.LENGTH_SHORT).show();
				TableListActivity.this.finish();
			}

			// 按钮点击
			Intent intent = new Intent(TableListActivity.this,
					ChangeModuleFuncActivity.class);
			intent.putExtra("isNoWait", isNoWait);
			intent.putExtra("menuType2", menuType2);
			int targetid = targetId;
			int menutype = menuType;
			// In history mode the target becomes the linked Func's menu id with menuType 3, plan
			// and way are zeroed, and isLinkHistory is set.
			if (funcId != 0) {
				targetid = linkFunc.getMenuId();
				menutype = 3;
				bundle.putInt("planId", 0);
				bundle.putInt("wayId", 0);
				bundle.putBoolean("isLinkHistory", true);
			}
			// The values go into this activity's own bundle, which is then passed on, so they stay
			// in it for later clicks.
			bundle.putInt("menuType", menutype);
			bundle.putInt("targetId", targetid);
			bundle.putInt("modType", modType);
			bundle.putBoolean("isSqlLink", isSqlLink);
			bundle.putString("sqlLinkJson", sqlLinkJson);
			// taskid must parse as an int; a missing or non-numeric value throws
			// NumberFormatException.
			bundle.putInt("taskId",
					Integer.parseInt(clickItem.get("taskid")));
			bundle.putString("status", clickItem.get("status"));
			bundle.putSerializable("module", module);
			bundle.putString("buttonName", getButtonName());
			bundle.putInt("is_store_expand", is_store_expand);
			SubmitDB submitDB = new SubmitDB(TableListActivity.this);
			SubmitItemDB submitItemDB = new SubmitItemDB(TableListActivity.this);
			ArrayList<String> orgString = new ArrayList<String>();
			// The row is copied into the local submit tables before leaving this screen. orgString
			// collects the org selections, which are passed on as "map" when present.
			saveData(targetid, menutype, clickItem, submitDB, submitItemDB,
					orgString, false, 0, null);
			if (orgString != null && !orgString.isEmpty()) {
				bundle.putStringArrayList("map", orgString);
			}
			bundle.putInt("funcId", funcId);
			intent.putExtra("bundle", bundle);
			// History mode waits for a result, using link_history_return as the request code.
			// Normal mode finishes as soon as the next screen starts.
			if (funcId != 0) {
				startActivityForResult(intent, R.id.link_history_return);
			} else {
				startActivity(intent);
				this.finish();
			}
		} else {

			// 组件点击
			if (TextUtils.isEmpty(clickItem.get(((Func) v.getTag()).getFuncId()
					.toString()))) {
				ToastOrder.makeText(TableListActivity.this, setString(R.string.activity_after_18),
						Toast.LENGTH_SHORT).show();
				return;
			}
			Intent intent = null;
			// Types 1, 36, 37 and 40 open the image viewer with the cell's URL and the column
			// name.
			if (((Func) v.getTag()).getType() == 1
					|| ((Func) v.getTag()).getType() == 36
					|| ((Func) v.getTag()).getType() == 37
					|| ((Func) v.getTag()).getType() == 40) {
				// 图片
				intent = new Intent(TableListActivity.this,
						ShowImageActivity.class);
				intent.putExtra("imageUrl",
						clickItem.get(((Func) v.getTag()).getFuncId()
								.toString()));
				intent.putExtra("imageName", ((Func) v.getTag()).getName());
			} else if (((Func) v.getTag()).getType() == 5) {

				int menutype = menuType;

				if (funcId != 0) {
					menutype = 3;
				}

				// 表格
				intent = new Intent(TableListActivity.this,
						ShowTableActivity.class);
				intent.putExtra("menuType", menutype);
				intent.putExtra("tableId", ((Func) v.getTag()).getTableId());
				intent.putExtra("funcName", ((Func) v.getTag()).getName());
				intent.putExtra(
						"tableJson",
						clickItem.get(((Func) v.getTag()).getFuncId()
								.toString()));

			} else if (((Func) v.getTag()).getType() == 13) {
				// 多表联动

				ELog.d("Open TableListActivity");
				intent = new Intent(TableListActivity.this,
						TableListActivity.class);

				// A type 13 column reopens this activity as a linked list. The row's JSON goes in
				// as linkJson, and targetId becomes the Func's menu id. In history mode funcId is
				// reset to 0, so the nested list runs in normal mode with menuType 3.
				bundle.putBoolean(TAG_IS_LINK, true);
				bundle.putInt("menuType", menuType);
				bundle.putInt("modType", modType);

				if (funcId != 0) {
					bundle.putInt("funcId", 0);// 将联动的历史查询funcId置为0
					bundle.putInt("planId", 0);
					bundle.putInt("wayId", 0);
					bundle.putInt("menuType", 3);
				}

				bundle.putInt("targetId", ((Func) v.getTag()).getMenuId());
				intent.putExtra("bundle", bundle);
				intent.putExtra("linkJson", clickItem.get(((Func) v.getTag())
						.getFuncId().toString()));
			} else if (((Func) v.getTag()).getType() == 32) {
				// 录音文件
				String url = clickItem.get(((Func) v.getTag()).getFuncId()
						.toString());
				intent = new Intent(TableListActivity.this,
						RecordAuditionActivity.class);
				intent.putExtra("url", url);
				// The intent exists before the URL check, but an empty URL shows a toast and
				// returns before anything starts.
				if (TextUtils.isEmpty(url)) {
					ToastOrder.makeText(TableListActivity.this, setString(R.string.activity_after_19),
							Toast.LENGTH_SHORT).show();
					return;
				}
			} else if (((Func) v.getTag()).getType() == 44) {
				// 视频
				String url = clickItem.get(((Func) v.getTag()).getFuncId()
						.toString());
				// Video and attachment values are handed to helper classes directly. intent stays
				// null, so no activity is started below.
				VideoReview vReview = new VideoReview(this);
				vReview.readAttachment(url);
			} else if (((Func) v.getTag()).getType() == 45) {
				String url = clickItem.get(((Func) v.getTag()).getFuncId()
						.toString());
				AttachmentReview aReview = new AttachmentReview(
						TableListActivity.this);
				aReview.readAttachment(url);
			}
			if (intent != null) {
				startActivity(intent);
			}
		}
	}

	public void saveData(int targetId, int menuType,
			Map<String, String> saveItem, SubmitDB submitDB,
			SubmitItemDB submitItemDB, ArrayList<String> orgString,
			boolean isLink, int submitParentId, Func linkItemFunc) {

		// Unsubmitted data for targetId is cleared first, so even a null or empty row removes
		// earlier local data.
		cleanCurrentNoSubmit(targetId);// 清理该模块下未提交的模块数据

		if (saveItem == null || saveItem.isEmpty()) {
			return;
		}

		// The new record starts at state 0. A patchid in the row becomes its timestamp, and a
		// taskid becomes its doubleId.
		Submit submit = new Submit();
		submit.setTargetid(targetId);// 模版id
		submit.setTargetType(menuType);// 模板类型
		if (modType != 0) {
			submit.setModType(modType);
		}
		if(!TextUtils.isEmpty(saveItem.get("patchid"))){
			submit.setTimestamp(saveItem.get("patchid"));
			JLog.d(TAG, "PATCH_ID=========>"
					+ saveItem.get("patchid"));
		}
		if (!TextUtils.isEmpty(saveItem.get("taskid"))) {
			submit.setDoubleId(Integer.valueOf(saveItem
					.get("taskid")));
		}
		
		if(linkFunc!=null&&linkFunc.getIsSearchModify()!=null&&linkFunc.getIsSearchModify()==2){
			submit.setStoreId(storeId);
		}

		JLog.d(TAG, "clickItem.get(\"taskid\")=========>"
				+ saveItem.get("taskid"));

		submit.setState(0);// 执行状态
		if (isLink) {
			submit.setParentId(submitParentId);// 添加parentId
			// Linked saves need an existing parent record. A type 13 item on the parent stores the
			// link Func's id as name and this record's timestamp (the nested row's patchid) as
			// value.
			Submit parentSubmit = submitDB.findSubmitById(submitParentId);
			SubmitItem submitItem = new SubmitItem();
			submitItem.setSubmitId(parentSubmit.getId());
			submitItem.setType(13);
			submitItem.setParamName(linkItemFunc.getFuncId().toString());
			submitItem.setParamValue(submit.getTimestamp());

			submitItem.setIsCacheFun(linkItemFunc.getIsCacheFun());
			submitItem.setTargetId("" + linkItemFunc.getTargetid());
			submitItemDB.insertSubmitItem(submitItem, false);
		}
		submit.setMenuId(menuId);
		submit.setMenuType(menuType);
		submit.setMenuName(menuName);
		submitDB.insertSubmit(submit);

		// The new record's id is looked up by targetId and menuType rather than returned by the
		// insert. The cleanup at the start removed the other state-0 records for this targetId.
		int submitId = submitDB.selectSubmitIdNotCheckOut(null, null, null,
				targetId, menuType, 0);
		List<Func> funcs;
		// modType 6 saves the read-only double list. Linked or history saves take every function
		// of the target. Otherwise the functions are filtered by the row's status.
		if (modType == 6) {
			funcs = new FuncDB(TableListActivity.this)
					.findFuncListByDoubleReadOnly(targetId);
		} else {
			// 拷贝数据
			if (isLink || funcId != 0) {
				funcs = new FuncDB(TableListActivity.this)
						.findFuncListByTargetid(targetId, isSqlLink);
			} else {
				funcs = new FuncDB(TableListActivity.this)
						.findFuncListByTargetidReplash(targetId,
								saveItem.get("status"), isSqlLink);

			}
		}

		// Collects ";level:value" for org option columns. For example, targetId 12 with levels 1
		// and 2 holding 5 and 8 adds "12;1:5;2:8" to orgString.
		StringBuilder sb = new StringBuilder();
		for (Func func : funcs) {
			if (!TextUtils.isEmpty(saveItem.get(func.getFuncId()
					.toString()))) {

				if (func.getType() == Func.TYPE_LINK) {
					Map<String, String> linkItem = parseLinkJson(saveItem
							.get(func.getFuncId().toString()));
					// The nested record is saved under the link Func's menu id with this record as
					// parent. If parseLinkJson returns null, the call only clears that target's
					// unsubmitted data and returns.
					saveData(func.getMenuId(), menuType, linkItem, submitDB,
							submitItemDB, orgString, true, submitId, func);

				} else {
					SubmitItem submitItem = new SubmitItem();
					submitItem.setSubmitId(submitId);
					submitItem.setType(func.getType());
					submitItem.setIsCacheFun(func.getIsCacheFun());
					submitItem.setTargetId("" + func.getTargetid());

					// A store item is tagged "store". A location item takes the param name of an
					// already saved store item as its note, so it finds one only if the store
					// column comes earlier in funcs.
					if (func.getOrgOption() != null
							&& func.getOrgOption() == Func.ORG_STORE) {
						submitItem
								.setNote("store");
					}

					if (func.getOrgOption() != null
							&& func.getOrgOption() == Func.OPTION_LOCATION) {
						SubmitItem storeItem = new SubmitItemDB(
								TableListActivity.this).findSubmitItemByNote(
								submitId,
								"store");
						if (storeItem != null
								&& !TextUtils.isEmpty(storeItem.getParamValue())) {
							submitItem.setNote(storeItem.getParamName());
						}
					}

					submitItem.setParamName(func.getFuncId().toString());

					// The value is a JSON array: element 0 becomes the value and element 1 the
					// note, so ["7","A"] gives value "7" and note "A". On a parse error the item
					// is still inserted without them.
					if (func.getType() == Func.TYPE_SQL_BIG_DATA) {
						String json = saveItem.get(func.getFuncId().toString());
						try {
							JSONArray array = new JSONArray(json);
							submitItem.setParamValue(array.getString(0));
							submitItem.setNote(array.getString(1));
						} catch (JSONException e) {
							e.printStackTrace();
						}
					} else {
						submitItem.setParamValue(saveItem.get(func.getFuncId()
								.toString()));
					}

					submitItemDB.insertSubmitItem(submitItem, false);
					JLog.d(TAG, "submitItem=====ParamName-->"
							+ submitItem.getParamName() + "<=====>ParamValue--"
							+ ">" + submitItem.getParamValue());

					// A value of "-1" means the "other" choice. The companion key funcId +
					// "_other" (for example "9_other") is saved as a second item.
					if ((func.getType() == Func.TYPE_SELECT_OTHER || func
							.getType() == Func.TYPE_SINGLE_CHOICE_FUZZY_OTHER_QUERY_COMP)
							&& saveItem.get(func.getFuncId().toString())
									.equals("-1")) {
						SubmitItem submitItem_other = new SubmitItem();
						submitItem_other.setSubmitId(submitId);
						submitItem_other.setType(func.getType());
						submitItem_other.setParamName(func.getFuncId()
								.toString() + "_other");
						submitItem_other.setParamValue(saveItem.get(func
								.getFuncId().toString()
								+ "_other"));
						submitItemDB.insertSubmitItem(submitItem_other, false);
					}

					// 合并数组
					if (func.getOrgOption() != null
							&& func.getOrgOption() == Func.ORG_OPTION) {
						sb.append(";").append(func.getOrgLevel()).append(":")
								.append(saveItem.get(func.getFuncId().toString()));
					}

					// For product code columns, the row's compare_content is kept in shared
					// preferences under "content_" plus the Func's targetid.
					if (func.getType() == Func.TYPE_PRODUCT_CODE
							&& !TextUtils
									.isEmpty(saveItem
											.get("compare_content"))) {
						SharedPreferencesUtil.getInstance(
								TableListActivity.this).setCompareContent(
								"content_"
										+ func.getTargetid(),
								saveItem.get("compare_content"));
					}

				}
			}
		}
		// Only a non-empty org string is added, prefixed with targetId.
		if (sb != null && sb.length() > 1) {
			orgString.add(targetId + sb.toString());
		}
	}

	/**
	 * Returns only the first row of the nested JSON, or null on a null or empty list or a parse
	 * exception. Because parseJson is used, the paging is also set from the nested data.
	 */
	public Map<String, String> parseLinkJson(String linkJson) {
		Map<String, String> map = null;
		try {
			List<Map<String, String>> linkItemList = parseJson(linkJson);
			if (linkItemList == null) {
				return map;
			}
			if (linkItemList.isEmpty()) {
				return map;
			}
			map = linkItemList.get(0);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return map;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The result code, not the request code, is compared with link_history_return; any other
		// result code closes this list.
		if (resultCode != R.id.link_history_return) {
			finish();
		}
	}

	/**
	 * 功能描述:清掉本地未提交数据表中同模块id的本地未提交数据
	 * 
	 * @param targetId
	 */
	public void cleanCurrentNoSubmit(Integer targetId) {
		SubmitItemDB submitItemDB = new SubmitItemDB(
				TableListActivity.this);
		SubmitItemTempDB submitItemTempDB = new SubmitItemTempDB(
				TableListActivity.this);
		SubmitDB submitDB = new SubmitDB(TableListActivity.this);
		// For each state-0 record of targetId: the record, its temp items, photo files under
		// SDCARD_PATH, recording files (type 32) under RECORD_PATH, and its items are removed,
		// then linked child targets are cleared recursively.
		List<Submit> notSubmit = new SubmitDB(TableListActivity.this)
				.findAllSubmitDataByStateAndTargetId(
						0, targetId);
		if (!notSubmit.isEmpty()) {
			// 删除未提交表中的未提交记录
			for (int i = 0; i < notSubmit.size(); i++) {
				// File paths come from the item rows, so the files are deleted before
				// deleteSubmitItemBySubmitId removes those rows.
				int id = notSubmit.get(i).getId();
				// 删除未提交列表中的值
				submitDB.deleteSubmitById(id);
				// 删除临时表中的值
				submitItemTempDB.deleteSubmitItemBySubmitId(id);
				// 删除已上传的图片
				List<SubmitItem> itemList = submitItemDB
						.findPhotoSubmitItemBySubmitId(id);
				if (!itemList.isEmpty()) {
					for (int k = 0; k < itemList.size(); k++) {
						String path = Constants.SDCARD_PATH
								+ itemList.get(k).getParamValue();
						File file = new File(path);
						if (file.exists()) {
							file.delete();
						}
					}
				}
				// 删除未提交录音（已上传的录音）
				List<SubmitItem> recordItemList = new SubmitItemDB(
						TableListActivity.this)
						.findSubmitItemBySubmitIdAndType(id, 32);
				if (!recordItemList.isEmpty()) {
					for (int k = 0; k < recordItemList.size(); k++) {
						String path = Constants.RECORD_PATH
								+ recordItemList.get(k).getParamValue();
						File file = new File(path);
						if (file.exists()) {
							file.delete();
						}
					}
				}

				// 清理列表联动下的字表数据库
				submitItemDB.deleteSubmitItemBySubmitId(id);
				// Children are found by parent id after the parent row is gone. Each recursive
				// call clears every unsubmitted record of the child's target, not only this
				// parent's.
				List<Submit> linkSubmit = new SubmitDB(TableListActivity.this)
						.findSubmitByParentId(id);
				if (!linkSubmit.isEmpty()) {
					for (int j = 0; j < linkSubmit.size(); j++) {
						cleanCurrentNoSubmit(linkSubmit.get(j).getTargetid());
					}
				}
			}
		}
	}

	/**
	 * Codes 0 and 1 give left, 2 right, 3 center, and any other value left.
	 */
	private int getGravity(int printAlignment) {
		int gravity = Gravity.LEFT;
		switch (printAlignment) {
		case 0:
			gravity = Gravity.LEFT;
			break;
		case 1:
			gravity = Gravity.LEFT;
			break;
		case 2:
			gravity = Gravity.RIGHT;
			break;
		case 3:
			gravity = Gravity.CENTER;
			break;

		default:
			break;
		}
		return gravity;
	}

	/**
	 * Short helper for looking up string resources by id.
	 */
	private String setString(int resId) {
		return getResources().getString(resId);
	}

	/**
	 * Captures the row's status and taskid when the child view is built. btnControl uses the
	 * status to filter the SQL-link functions.
	 */
	public class BtnBo {
		private String status;
		private String taskid;
		private Map<String, String> itemData;

		public BtnBo(Map<String, String> itemData) {
			status = itemData.get("status");
			taskid = itemData.get("taskid");
			this.itemData = itemData;
		}

		public String getStatus() {
			return status;
		}

		public String getTaskid() {
			return taskid;
		}

		public Map<String, String> getItemData() {
			return itemData;
		}
	}
}
