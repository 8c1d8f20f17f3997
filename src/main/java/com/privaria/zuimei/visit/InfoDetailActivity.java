/*
 * Shows a read-only detail page for one store's information record and lets the user switch to
 * editing it. On create it reads the store type, ids and menu data from the launching intent,
 * loads the visit store and the func (field) definitions from local databases, shows a progress
 * dialog and posts a search request. A successful response is parsed on a worker thread into
 * infoData, and the handler then builds one name/value row per func with a non-empty display
 * value, turning stored ids into dictionary, store, user or org names and drawing table funcs
 * through PreviewTable. When storeType is 2 an edit button appears; tapping it writes infoData
 * into the local submit tables via saveData and opens UpdateStoreFuncActivity. init must run
 * before postSearch so infoId and storeId are set, and laodUI needs infoData filled before
 * PARSE_OK arrives.
 */
package com.privaria.zuimei.visit;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.text.util.Linkify;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.RequestParams;
import com.privaria.zuimei.R;
import com.privaria.zuimei.activity.AbsBaseActivity;
import com.privaria.zuimei.bo.Dictionary;
import com.privaria.zuimei.bo.Func;
import com.privaria.zuimei.bo.Org;
import com.privaria.zuimei.bo.OrgStore;
import com.privaria.zuimei.bo.OrgUser;
import com.privaria.zuimei.bo.ReplenishSearchResult;
import com.privaria.zuimei.bo.Submit;
import com.privaria.zuimei.bo.SubmitItem;
import com.privaria.zuimei.bo.VisitStore;
import com.privaria.zuimei.comp.PreviewTable;
import com.privaria.zuimei.database.DictDB;
import com.privaria.zuimei.database.FuncDB;
import com.privaria.zuimei.database.OrgDB;
import com.privaria.zuimei.database.OrgStoreDB;
import com.privaria.zuimei.database.OrgUserDB;
import com.privaria.zuimei.database.SubmitDB;
import com.privaria.zuimei.database.SubmitItemDB;
import com.privaria.zuimei.database.VisitStoreDB;
import com.privaria.zuimei.dialog.MyProgressDialog;
import com.privaria.zuimei.http.GcgHttpClient;
import com.privaria.zuimei.http.HttpResponseListener;
import com.privaria.zuimei.parser.ReplenishParse;
import com.privaria.zuimei.parser.TableParse;
import com.privaria.zuimei.utility.PublicUtils;
import com.privaria.zuimei.utility.SharedPreferencesUtil2;
import com.privaria.zuimei.utility.UrlInfo;
import com.privaria.zuimei.widget.ToastOrder;

import gcg.org.debug.JLog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class InfoDetailActivity extends AbsBaseActivity {
	/**
	 * Fixed at 3; passed as both targetType and menuType to the edit screen and written as target
	 * and menu type into each Submit row saveData creates.
	 */
	private int targetType = 3;
	private int storeType;// 门店类型
	private Dialog loadDialog;
	private VisitStore store;// 当前门店
	private int storeId;// 门店id
	private List<Func> funcList;// 功能列表
	private String funcName;
	/**
	 * Read from SharedPreferencesUtil2 in init; serves as the taskid of the search request, the
	 * target id for loading funcs and the target id of saved submits.
	 */
	private int infoId;// 查询id

	private LinearLayout showDataLayout;


	private int menuId;// 菜单ID
	private String menuName;// 菜单名称

	private HashMap<String, String> params;

	/**
	 * Message codes posted by the parse thread; any other what value falls to the default branch
	 * and shows the visit_store14 toast.
	 */
	protected static final int PARSE_OK = 98;
	protected static final int PARSE_FAIL = 97;
	/**
	 * First record of the search result, keyed by func id as a string, plus "<funcId>_other"
	 * free-text entries and keys such as patchid and taskid; assigned on the parse thread before
	 * PARSE_OK is sent.
	 */
	private Map<String, String> infoData;

	/**
	 * Created while the activity is constructed on the main thread, so its messages run on the
	 * main looper where views may be changed.
	 */
	private Handler mHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case PARSE_OK:
				// Rows are added while the progress dialog is still visible, then the dialog is
				// removed.
				laodUI();
				dismissLoadDialog();
				break;
			case PARSE_FAIL:
				dismissLoadDialog();
				ToastOrder.makeText(InfoDetailActivity.this,
						R.string.zhifu_no_search_data, Toast.LENGTH_LONG).show();
				JLog.d(TAG, "Json 解析异常");
				break;

			default:
				dismissLoadDialog();
				ToastOrder.makeText(InfoDetailActivity.this,
						R.string.visit_store14, Toast.LENGTH_LONG).show();
				break;
			}
		};
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Order matters: init reads the ids that postSearch sends and shows the dialog that the
		// network and parse callbacks later dismiss.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.info_detail);
		initBase();
		init();
		postSearch();
		TextView tv_title = (TextView) findViewById(R.id.tv_title);
		tv_title.setText(titleName());
	}

	/**
	 * Falls back to the store_info string when no funcName extra was passed or it is empty.
	 */
	public String titleName() {
		return TextUtils.isEmpty(funcName) ? PublicUtils.getResourceString(
				this, R.string.store_info) : funcName;
	}

	/*
	 * 初始化数据
	 */
	private void init() {
		// 2 shows the edit button, 1 hides it; any other value, including the default 0 when the
		// extra is missing, shows a toast and finishes the activity.
		storeType = setStoreType();
		if (storeType == 2) {
			LinearLayout update_visit = (LinearLayout) findViewById(R.id.ll_change_info_detail_data);
			update_visit.setVisibility(View.VISIBLE);
			update_visit.setOnClickListener(this);
			final ImageView iv_update = (ImageView) findViewById(R.id.visit_view_update_iv);
			final TextView tv_update = (TextView) findViewById(R.id.visit_view_update_tv);
			// Only swaps icon and text colour for a pressed look: ACTION_UP restores the normal
			// state, any other action shows the pressed one; returning false lets the click still
			// reach onClick.
			update_visit.setOnTouchListener(new View.OnTouchListener() {

				@Override
				public boolean onTouch(View v, MotionEvent event) {
					if (event.getAction() == MotionEvent.ACTION_UP) {
						iv_update.setBackgroundResource(R.drawable.visit_update1);
						tv_update
								.setTextColor(getResources().getColor(
										R.color.visit_view_update_text));
					} else {
						iv_update.setBackgroundResource(R.drawable.visit_update2);
						tv_update
								.setTextColor(getResources().getColor(
										R.color.visit_view_update_text_click));
					}
					return false;
				}
			});
		} else if (storeType == 1) {
			findViewById(R.id.ll_change_info_detail_data).setVisibility(
					View.GONE);
		} else {
			ToastOrder.makeText(InfoDetailActivity.this, R.string.visit_store13, Toast.LENGTH_LONG).show();
			finish();
		}
		infoId = SharedPreferencesUtil2.getInstance(this).getStoreInfoId();
		
		showDataLayout = (LinearLayout) findViewById(R.id.ll_info_detail_add_data);

		Intent intent = getIntent();
		Bundle bundle = intent.getBundleExtra("bundle");
		// wayId and planId default to 0 when absent; storeId, menuId and targetId also read 0 when
		// missing.
		int wayId = bundle.getInt("wayId", 0);
		int planId = bundle.getInt("planId", 0);
		storeId = bundle.getInt("storeId");
		menuId = bundle.getInt("menuId");
		menuName = bundle.getString("menuName");
		int targetId = bundle.getInt("targetId");
		// 查询当前门店信息
		store = visitStore(wayId, targetId, storeId, planId);
		funcName = getIntent().getStringExtra("funcName");
		// Loads funcs for infoId including hidden ones; this list drives both the display in
		// laodUI and what saveData stores.
		funcList = new FuncDB(this).findFuncListContainHiddenByTargetid(infoId);
		loadDialog = new MyProgressDialog(this, R.style.CustomProgressDialog,
				getResources().getString(R.string.initTable));// 进度条
		loadDialog.show();
	}

	/**
	 * 设置门店类型
	 * 
	 * @return 门店类型，默认值为0
	 */
	public int setStoreType() {
		// Also sets the field as a side effect, so init's assignment of the return value is the
		// same number.
		storeType = getIntent().getIntExtra("storeType", 0);
		return storeType;
	}

	/*
	 * 查询门店信息
	 */
	public VisitStore visitStore(int wayId, int targetId, int storeId,
			int planId) {
		return new VisitStoreDB(this).findVisitStore(wayId,
				targetId, storeId, planId);
	}

	/*
	 * 获得门店名称
	 */
	public String storeName() {
		// Empty string when no store was found, so the store-name row still appears with a blank
		// value.
		return store != null ? store.getName() : "";
	}

	/**
	 * 加载门店信息数据
	 */
	protected void laodUI() {
		// 门店名称
		InfoDetailItem showDataViewName = new InfoDetailItem(this, null);
		showDataViewName.setName(PublicUtils.getResourceString(this,
				R.string.store_name));
		showDataViewName.setValue(storeName());
		showDataLayout.addView(showDataViewName.getView());

		// One row per func in list order; a func whose resolved display value is null or empty
		// gets no row at all.
		for (Func func : funcList) {
			String value = getShowValue(func);
			if (!TextUtils.isEmpty(value)) {
				// A type 5 value is table JSON: a header row with the func name is added, followed
				// by a PreviewTable whose columns are the funcs loaded by func.getTableId(); no
				// value text is set on the header.
				if (func.getType() == 5) {// table控件
					InfoDetailItem showDataView = new InfoDetailItem(this, func);
					List<Func> funcTableList = new FuncDB(this)
							.findFuncListByTargetid(func.getTableId(), false);
					String name = func.getName();
					showDataView.setName(name);
					List<HashMap<String, String>> tableList = getTableList(value);
					// contentList is flat and row-major: for each table row, one string per column
					// func, e.g. 2 rows by 3 columns gives 6 strings while PreviewTable receives
					// the row count 2.
					List<String> contentList = getTableContent(tableList,
							funcTableList);
					PreviewTable mtable = new PreviewTable(this,
							tableList.size(), contentList, funcTableList);
					View tableView = mtable.getObject();
					showDataLayout.addView(showDataView.getView());
					showDataLayout.addView(tableView);
				} else {
					InfoDetailItem showDataView = new InfoDetailItem(this, func);
					showDataView.setName(func.getName());
					showDataView.setValue(value);
					showDataLayout.addView(showDataView.getView());
				}
			}
		}
	}

	private String getShowValue(Func func) {
		// Looks up the raw stored value by func id; types 6/7 go through getSelectCompValue, 15/29
		// through getSelectOtherCompValue, 19/28 through getMultiSelectCompValue, and every other
		// type shows the raw value.
		String value = infoData.get("" + func.getFuncId());
		switch (func.getType()) {
		case 6:
		case 7:
			value = getSelectCompValue(func, value);
			break;
		case 15:
		case 29:
			value = getSelectOtherCompValue(func, infoData, value);
			break;
		case 19:
		case 28:
			value = getMultiSelectCompValue(func, value);
			break;
		}
		return value;
	}

	// 单选下拉带其他
	private String getSelectOtherCompValue(Func func,
			Map<String, String> itemData, String key) {
		String tvValue = "";
		// An empty or null key yields "", which makes laodUI skip the row.
		if (!TextUtils.isEmpty(key)) {
			// Key "-1" means the shown text is the free text stored under "<funcId>_other" rather
			// than a dictionary or org entry.
			if ("-1".equals(key)) {// “其他”
				tvValue = itemData.get(func.getFuncId() + "_other");
			} else {
				tvValue = getSelectCompValue(func, key);
			}
		}
		return tvValue;
	}

	// 多选下拉框
	protected String getMultiSelectCompValue(Func func, String mIds) {
		String tvValue = "";
		if (!TextUtils.isEmpty(mIds)) {
			// orgOption 3, 2 and 1 look up store, user and org names respectively; otherwise the
			// ids are resolved through the dictionary table named by the func.
			if (func.getOrgOption() != null
					&& func.getOrgOption() == 3) { // 3制定了门店
				// 根据门店ID查询门店名称
				OrgStoreDB db = new OrgStoreDB(this);
				List<OrgStore> orgStoreList = db.findOrgListByStoreId(mIds);
				// Each name is prefixed with a comma and substring(1) drops the first, e.g. names
				// A and B give ",A,B" then "A,B"; when the lookup finds nothing the raw ids are
				// shown instead.
				StringBuffer sb = new StringBuffer();
				for (int j = 0; j < orgStoreList.size(); j++) {
					OrgStore orgStore = orgStoreList.get(j);
					sb.append(",").append(orgStore.getStoreName());
				}
				if (sb.length() > 0) {
					tvValue = sb.substring(1).toString();
				} else {
					tvValue = mIds;
				}
			} else if (func.getOrgOption() != null
					&& func.getOrgOption() == 2) { // 2制定了人员
				// 根据用户ID查询用户名称
				OrgUserDB db = new OrgUserDB(this);
				List<OrgUser> orgUserList = db.findOrgUserByUserId(mIds);
				StringBuffer sb = new StringBuffer();
				for (int j = 0; j < orgUserList.size(); j++) {
					OrgUser orgUser = orgUserList.get(j);
					sb.append(",").append(orgUser.getUserName());
				}
				if (sb.length() > 0) {
					tvValue = sb.substring(1).toString();
				} else {
					tvValue = mIds;
				}
			} else if (func.getOrgOption() != null
					&& func.getOrgOption() == 1) { // 1制定了机构
				// 根据机构ID查询机构名称
				OrgDB db = new OrgDB(this);
				List<Org> orgList = db.findOrgByOrgId(mIds);
				StringBuffer sb = new StringBuffer();
				for (int j = 0; j < orgList.size(); j++) {
					Org org = orgList.get(j);
					sb.append(",").append(org.getOrgName());
				}
				if (sb.length() > 0) {
					tvValue = sb.substring(1).toString();
				} else {
					tvValue = mIds;
				}
			} else {
				// Returns whatever display string DictDB builds for the given ids, dict data id
				// and dict table.
				DictDB mydb = new DictDB(this);
				tvValue = mydb.findDictMultiChoiceValueStr(mIds,
						func.getDictDataId(), func.getDictTable());
			}
		}
		return tvValue;
	}

	/**
	 * Single-value form of the multi-select lookup: same org branches, but the dictionary branch
	 * returns the entry's ctrlCol, or "" when no entry matches, which hides the row in laodUI.
	 */
	protected String getSelectCompValue(Func func, String key) {
		String tvValue = "";
		if (!TextUtils.isEmpty(key)) {
			if (func.getOrgOption() != null
					&& func.getOrgOption() == 3) { // 3制定了门店
				// 根据门店ID查询门店名称
				OrgStoreDB db = new OrgStoreDB(this);
				List<OrgStore> orgStoreList = db.findOrgListByStoreId(key);
				StringBuffer sb = new StringBuffer();
				for (int j = 0; j < orgStoreList.size(); j++) {
					OrgStore orgStore = orgStoreList.get(j);
					sb.append(",").append(orgStore.getStoreName());
				}
				if (sb.length() > 0) {
					tvValue = sb.substring(1).toString();
				} else {
					tvValue = key;
				}
			} else if (func.getOrgOption() != null
					&& func.getOrgOption() == 2) { // 2制定了人员
				// 根据用户ID查询用户名称
				OrgUserDB db = new OrgUserDB(this);
				List<OrgUser> orgUserList = db.findOrgUserByUserId(key);
				StringBuffer sb = new StringBuffer();
				for (int j = 0; j < orgUserList.size(); j++) {
					OrgUser orgUser = orgUserList.get(j);
					sb.append(",").append(orgUser.getUserName());
				}
				if (sb.length() > 0) {
					tvValue = sb.substring(1).toString();
				} else {
					tvValue = key;
				}
			} else if (func.getOrgOption() != null
					&& func.getOrgOption() == 1) { // 1制定了机构
				// 根据机构ID查询机构名称
				OrgDB db = new OrgDB(this);
				List<Org> orgList = db.findOrgByOrgId(key);
				StringBuffer sb = new StringBuffer();
				for (int j = 0; j < orgList.size(); j++) {
					Org org = orgList.get(j);
					sb.append(",").append(org.getOrgName());
				}
				if (sb.length() > 0) {
					tvValue = sb.substring(1).toString();
				} else {
					tvValue = key;
				}
			} else {
				String tableName = func.getDictTable();
				String dataId = func.getDictDataId();
				Dictionary dic = new DictDB(this).findDictListByTable(
						tableName, dataId, key);
				if (dic != null) {
					tvValue = dic.getCtrlCol();
				}
			}

		}
		return tvValue;
	}
	/**
	 * Produces the cell texts for PreviewTable: each table row is walked column by column in
	 * funcTableList order, so the list order must match the column order the table expects.
	 */
	private List<String> getTableContent(
			List<HashMap<String, String>> tablelist, List<Func> funcTableList) {
		List<String> sList=new ArrayList<String>();
		for (int i = 0; i < tablelist.size(); i++) {
			HashMap<String, String> table=tablelist.get(i);	
			for(int j=0;j<funcTableList.size();j++){
				Func func=funcTableList.get(j);
				String did=table.get("" + func.getFuncId());
				// Types 3, 31 and 11 are shown as stored, without any lookup, even when the cell
				// is missing.
				if(func.getType()==3||func.getType()==31||func.getType()==11){
					sList.add(did);	
				}else if(func.getType()==15){
					// "-1" selects the free text stored under "<funcId>_other" in the same row.
					if("-1".equals(did)){
						sList.add(table.get(func.getFuncId()+"_other"));
					}else{
						if (TextUtils.isEmpty(did)) {
							sList.add("");
						} else {							
							String tableName = func.getDictTable();
							String dataId = func.getDictDataId();
							Dictionary dic = new DictDB(this).findDictListByTable(
									tableName, dataId, did);
							sList.add(dic != null ? dic.getCtrlCol() : "");
						}	
					}
				}else if(func.getOrgOption() !=null
						&& func.getOrgOption() != 4){
					if(func.getOrgOption()==3){    //3门店选择器 
						// 根据门店ID查询门店名称
						OrgStoreDB db = new OrgStoreDB(this);
						List<OrgStore> orgStoreList = db.findOrgListByStoreId(did);
						StringBuffer sb = new StringBuffer();
						for (int k = 0; k < orgStoreList.size(); k++) {
							OrgStore orgStore = orgStoreList.get(k);
							sb.append(",").append(orgStore.getStoreName());
						}
						// When no names are found, did keeps the raw stored id so the cell shows
						// that instead.
						if (sb.length() > 0) {
							did = sb.substring(1).toString();
						}
						sList.add(did);									
					}else if(func.getOrgOption()==2){ 
						// 根据用户ID查询用户名称
						OrgUserDB db = new OrgUserDB(this);
						List<OrgUser> orgUserList = db
								.findOrgUserByUserId(did);
						StringBuffer sb = new StringBuffer();
						for (int k = 0; k < orgUserList.size(); k++) {
							OrgUser orgUser = orgUserList.get(k);
							sb.append(",").append(orgUser.getUserName());
						}
						if (sb.length() > 0) {
							did = sb.substring(1).toString();
						}
						sList.add(did);									
					}else if(func.getOrgOption()==1){
						// 根据机构ID查询机构名称
						OrgDB db = new OrgDB(this);
						List<Org> orgList = db.findOrgByOrgId(did);
						StringBuffer sb = new StringBuffer();
						for (int k = 0; k < orgList.size(); k++) {
							Org org = orgList.get(k);
							sb.append(",").append(org.getOrgName());
						}
						if (sb.length() > 0) {
							did = sb.substring(1).toString();
						}
						sList.add(did);
					}
				}else{
					String tableName = func.getDictTable();
					String dataId = func.getDictDataId();
					// Empty cells become "" without a database query; an unknown dictionary key
					// also yields "".
					if (!TextUtils.isEmpty(did)) {							
						Dictionary dic = new DictDB(this).findDictListByTable(
								tableName, dataId, did);
						sList.add(dic != null ? dic.getCtrlCol() : "");
					} else {
						sList.add("");
					}	
				}
			}
		}
		return sList;
	}
	private List<HashMap<String, String>> getTableList(String json) {
		// Returns whatever TableParse.parseJason builds; each map is one table row keyed like
		// infoData.
		List<HashMap<String, String>> tableList = null;
		TableParse tableParse = new TableParse();
		tableList = tableParse.parseJason(json);
		return tableList;
	}

	@Override
	public void onClick(View v) {
		// Base class handling runs first, then this screen's own edit button is checked.
		super.onClick(v);
		switch (v.getId()) {
		case R.id.ll_change_info_detail_data:
			editInfo();
			break;

		default:
			break;
		}
	}

	/**
	 * 编辑门店信息
	 */
	private void editInfo() {
		// Editing is only offered for store type 2; any other type shows the visit_store9 toast
		// and stays on this page.
		if (storeType == 2) {
			Intent intent = new Intent(this, UpdateStoreFuncActivity.class);
			Bundle bundle = new Bundle();
			// The editor receives infoId as its target and infoType 1, plus storeId and the fixed
			// targetType.
			bundle.putInt("targetId", infoId);
			bundle.putInt("infoType", 1);
			bundle.putInt("storeId", storeId);
			bundle.putInt("targetType", targetType);// 保存时，此次提交的targetType
			bundle.putInt("menuType", targetType);
			bundle.putString("funcName",
					getIntent().getStringExtra("funcName"));

			// 处理机构选择器传参
			SubmitDB submitDB = new SubmitDB(this);// 提交表数据库
			SubmitItemDB submitItemDB = new SubmitItemDB(this);// 提交详情表数据库
			ArrayList<String> orgString = new ArrayList<String>();
			boolean isLink = false;
			saveData(infoId, infoData, submitDB, submitItemDB, orgString, isLink);
			// "map" carries the org selector strings and is only added when saveData produced at
			// least one.
			if (orgString != null && !orgString.isEmpty()) {
				bundle.putStringArrayList("map", orgString);
			}
			intent.putExtra("bundle", bundle);
			startActivity(intent);
			// Closing this page means returning from the editor does not show the pre-edit values.
			finish();
		} else {
			ToastOrder.makeText(this, R.string.visit_store9,
					Toast.LENGTH_LONG).show();
		}
	}

	/**
	 * 保存当前信息
	 */
	private void saveData(int targetId, Map<String, String> saveItem,
			SubmitDB submitDB, SubmitItemDB submitItemDB,
			ArrayList<String> orgString, boolean isLink) {
		// Nothing is saved and orgString stays empty when the search returned no data.
		if (saveItem == null || saveItem.isEmpty()) {
			return;
		}
		int submitId = 0;
		Submit submit = new Submit();
		submit.setTargetid(targetId);
		if (!TextUtils.isEmpty(saveItem.get("patchid"))) {
			// patchid from the response is stored as the submit timestamp when present.
			submit.setTimestamp(saveItem.get("patchid"));
			JLog.d(TAG,
					"PATCH_ID=========>" + saveItem.get("patchid"));
		}
		if (!TextUtils.isEmpty(saveItem.get("taskid"))) {
			// taskid is parsed with Integer.valueOf, so a non-numeric value throws
			// NumberFormatException here.
			submit.setDoubleId(Integer.valueOf(saveItem.get("taskid")));
		}
		JLog.d(TAG,
				"clickItem.get(\"taskid\")=========>"
						+ saveItem.get("taskid"));
		submit.setStoreId(storeId);
		submit.setTargetType(targetType);
		submit.setState(0);// 默认状态 0
		submit.setMenuId(menuId);
		submit.setMenuType(targetType);
		submit.setMenuName(menuName);
		// After inserting, the id is read back as the unchecked-out submit for this target and
		// targetType with state 0; every SubmitItem below links to that id.
		submitDB.insertSubmit(submit);
		submitId = submitDB.selectSubmitIdNotCheckOut(null, null, null,
				targetId, targetType, 0);
		StringBuilder sb = new StringBuilder();
		// 遍历功能列表
		for (Func func : funcList) {
			// Funcs of types 1, 37, 40, 36, 2 and 16, and those with default type 99 or 98, are
			// never stored; funcs with an empty value are skipped as well.
			if (func.getType() == 1
					|| func.getType() == 37
					|| func.getType() == 40
					|| func.getType() == 36
					|| func.getType() == 2
					|| func.getType() == 16
					|| (func.getDefaultType() != null && (func.getDefaultType() == 99 || func
							.getDefaultType() == 98))) {
				// 过滤掉不保存的控件类型和默认类型为99、98的控件
			} else {
				String value = saveItem.get(func.getFuncId().toString());
				if (TextUtils.isEmpty(value)) {
					continue;
				}
				// 处理控件存值是否接入缓存域
				SubmitItem submitItem = new SubmitItem();
				submitItem.setSubmitId(submitId);
				submitItem.setType(func.getType());
				submitItem.setTargetId("" + func.getTargetid());
				submitItem.setParamName(func.getFuncId().toString());
				submitItem.setParamValue(saveItem.get(func.getFuncId()
						.toString()));
				submitItem.setIsCacheFun(func.getIsCacheFun());
				submitItemDB.insertSubmitItem(submitItem, false);
				JLog.d(TAG,
						"submitItem=====ParamName-->"
								+ submitItem.getParamName()
								+ "<=====>ParamValue-->"
								+ submitItem.getParamValue());
				if (func.getType() == 15
						|| func.getType() == 29) {
					// A "-1" choice also stores the free text as a second item named
					// "<funcId>_other", matching how getShowValue reads it back.
					if (saveItem.get(func.getFuncId().toString()).equals("-1")) {// 其他，保存其他值
						SubmitItem submitItem_other = new SubmitItem();
						submitItem_other.setSubmitId(submitId);
						submitItem_other.setType(func.getType());
						submitItem_other.setTargetId("" + func.getTargetid());
						submitItem_other.setParamName(func.getFuncId()
								.toString() + "_other");
						submitItem_other.setParamValue(saveItem.get(func
								.getFuncId().toString() + "_other"));
						submitItemDB.insertSubmitItem(submitItem_other, false);
					}
				}
				// ---------拼接机构选择器字符串，格式为 ;等级:数据id
				if (func.getOrgOption() != null
						&& (func.getOrgOption() == 1)) {
					sb.append(";").append(func.getOrgLevel()).append(":")
							.append(saveItem.get(func.getFuncId().toString()));
				}
			}
		}
		// With at least one segment the entry becomes the target id plus the segments, e.g. infoId
		// 55 gives "55;2:17;3:40".
		if (sb != null && sb.length() > 1) {
			orgString.add(targetId + sb.toString());
		}
	}

	private void postSearch() {
		// The request sends taskid (infoId), storeid and the device phone number as form fields to
		// the replenish URL.
		params = new HashMap<String, String>();
		params.put("taskid", String.valueOf(infoId));
		params.put("storeid", String.valueOf(storeId));
		params.put("phoneno", PublicUtils.receivePhoneNO(this));

		RequestParams requestParams = new RequestParams();
		for (Map.Entry<String, String> e : params.entrySet()) {
			JLog.d(TAG, "params  <<< " + e.getKey() + "==>" + e.getValue());
			requestParams.put(e.getKey(), e.getValue());
		}
		GcgHttpClient.getInstance(this).post(UrlInfo.getUrlReplenish(this),
				requestParams, new HttpResponseListener(){

					@Override
					public void onStart() {
					}

					@Override
					public void onFinish() {
					}

					@Override
					public void onFailure(Throwable error, String content) {
						// On a network failure the dialog is removed and the visit_store14 toast
						// shown; laodUI never runs, so the page stays empty.
						dismissLoadDialog();
						ToastOrder.makeText(InfoDetailActivity.this,
								R.string.visit_store14, Toast.LENGTH_LONG)
								.show();
						JLog.d(TAG, "<<<<<<<<<<<msg.obj" + content);
					
					}

					@Override
					public void onSuccess(int statusCode, String content) {
						// Only this exact body is treated as "no data"; any other body, even a
						// different result code, goes to the parser.
						if ("{\"resultcode\":\"0001\"}".equals(content)) {
							ToastOrder.makeText(InfoDetailActivity.this,
									R.string.zhifu_no_search_data,
									Toast.LENGTH_LONG).show();
							dismissLoadDialog();
						} else {
							JLog.d(TAG, "JSON   =======>>>>>" + content);
							// 解析方法执行
							parseInfoJsonOnThread(content);
						}
					
					}
			
		});
	}

	/**
	 * 解析json数据代码(异步执行)
	 * 
	 * @param json
	 */
	private void parseInfoJsonOnThread(final String json) {
		// Parsing runs off the main thread; msg starts as PARSE_FAIL and the finally block always
		// sends it, so the dialog is dismissed whether parsing throws, finds no records or
		// succeeds.
		new Thread() {

			@Override
			public void run() {
				Message msg = new Message();
				msg.what = PARSE_FAIL;
				try {
					ReplenishParse parse = new ReplenishParse();
					ReplenishSearchResult searchResult = parse
							.parseSearchResult(json);
					List<Map<String, String>> resultList = searchResult
							.getResultList();
					if (resultList != null && resultList.size() > 0) {
						// Only the first record of the result list is shown and later used by
						// saveData.
						infoData = resultList.get(0);
						msg.what = PARSE_OK;
					}
				} catch (Exception e) {
					e.printStackTrace();
				} finally {
					mHandler.sendMessage(msg);
				}
			}

		}.start();
	}

	/**
	 * 取消进度框
	 */
	private void dismissLoadDialog() {
		// Guards against a dialog that was never created or is already closed, since several paths
		// call this.
		if (loadDialog != null && loadDialog.isShowing()) {
			loadDialog.dismiss();
		}
	}

	@Override
	protected void onDestroy() {
		// Dismissed before super.onDestroy so the dialog is not left attached to the window of a
		// destroyed activity.
		dismissLoadDialog();
		super.onDestroy();
	}

	/**
	 * Wraps one inflated info_detail_item row; func is null for the store-name row, which turns
	 * off the phone-link check in setValue.
	 */
	private class InfoDetailItem {
		private LinearLayout ll_info_detail_item;
		private Func func;

		public InfoDetailItem(Context context, Func func) {
			this.func = func;
			ll_info_detail_item = (LinearLayout) View.inflate(context,
					R.layout.info_detail_item, null);
		}

		public void setName(String name) {
			((TextView) ll_info_detail_item
					.findViewById(R.id.tv_info_detail_item_name)).setText(name);
		}

		public void setValue(String value) {
			// Check types 5 and 6 make phone numbers in the value clickable; the mask is set
			// before setText because the auto-link mask applies to text set after it.
			if (func != null
					&& func.getCheckType() != null
					&& (func.getCheckType() == 6 || func
							.getCheckType() == 5)) {
				((TextView) ll_info_detail_item
						.findViewById(R.id.tv_info_detail_item_value))
						.setAutoLinkMask(Linkify.PHONE_NUMBERS);
			}
			((TextView) ll_info_detail_item
					.findViewById(R.id.tv_info_detail_item_value))
					.setText(value);
		}

		public View getView() {
			return ll_info_detail_item;
		}
	}
}
