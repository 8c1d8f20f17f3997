/*
 * A picker screen that lets the user choose one entry from a server-backed list, either for a form
 * field or for a supplementary query. onCreate reads the launch bundle and loads the field's Func
 * from VisitFuncDB or FuncDB. It then puts any existing choice into selectedMap and shows it in
 * the list fragment. Each search makes two requests: getSearchRequirement resets paging and
 * fetches the comma-separated parameter keys, then result() fills those keys and posts for a page
 * of rows, which parserDictionary turns into Dictionary items for the fragment. When the fragment
 * reports a pick through selected(), replenish mode returns it with setResult. Otherwise save()
 * writes it as a SubmitItem to the temp or main table, then the screen closes.
 */
package com.privaria.zuimei.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.loopj.android.http.RequestParams;
import com.privaria.zuimei.R;
import com.privaria.zuimei.bo.Dictionary;
import com.privaria.zuimei.bo.Func;
import com.privaria.zuimei.bo.Submit;
import com.privaria.zuimei.bo.SubmitItem;
import com.privaria.zuimei.database.FuncDB;
import com.privaria.zuimei.database.SubmitDB;
import com.privaria.zuimei.database.SubmitItemDB;
import com.privaria.zuimei.database.SubmitItemTempDB;
import com.privaria.zuimei.database.VisitFuncDB;
import com.privaria.zuimei.dialog.MyProgressDialog;
import com.privaria.zuimei.http.GcgHttpClient;
import com.privaria.zuimei.http.HttpResponseListener;
import com.privaria.zuimei.listener.SqlBigDataListener;
import com.privaria.zuimei.utility.PublicUtils;
import com.privaria.zuimei.utility.SharedPreferencesUtil;
import com.privaria.zuimei.utility.UrlInfo;
import com.privaria.zuimei.widget.ToastOrder;

import gcg.org.debug.JLog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SqlBigDataActivity extends FragmentActivity implements
		SqlBigDataListener {
	private final String TAG = "SqlBigDataActivity";
	private Bundle bundle;
	private String funcId;
	private String fuzzySearch;// 模糊搜索功能
	private Func func;
	/**
	 * Comma-separated parameter keys from the first request; result() reads them to build the
	 * sqlparam JSON, so it must be set before result() runs.
	 */
	private String sqlStandard;
	/**
	 * Paging cursor sent with each data request; getSearchRequirement sets it to 0, and it rises
	 * only when a response contains rows.
	 */
	private int page;
	private Dialog dialog;
	/**
	 * These ids come from bundle.getInt, which returns 0 for a missing key, so after onCreate they
	 * are 0 rather than null.
	 */
	private Integer planId;
	private Integer wayId;
	private Integer storeId;
	private Integer taskId;// 当前任务号
	private Integer sqlStoreId;
	private Integer menuType;// 菜单类型
	private Integer targetId;// 客户id
	private int menuId;
	private Integer modType;// 模型类型
	/**
	 * When true, submit items are read from and written to SubmitItemTempDB instead of
	 * SubmitItemDB.
	 */
	private boolean isLink;// 联动
	/**
	 * When true, nothing is stored: values come from the "replenishBundle" extra, and the pick
	 * goes back to the caller through setResult.
	 */
	private boolean isReplenish;// 补充查询
	private String menuName;
	private List<Dictionary> dictionaryList;
	/**
	 * Fragment declared in the layout; addItemAndRefresh(list, replace) either replaces its rows
	 * or appends to them.
	 */
	private SqlBigDataFragment listFragment;
	private LinearLayout searchBtn;
	private EditText etSearchBar;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.sql_big_data_activity);
		// One progress dialog shared by both requests: each request shows it in onStart and
		// dismisses it in onFinish.
		dialog = new MyProgressDialog(this, R.style.CustomProgressDialog,
				getResources().getString(R.string.loading));
		listFragment = (SqlBigDataFragment) getSupportFragmentManager()
				.findFragmentById(R.id.listview);
		searchBtn = (LinearLayout) findViewById(R.id.iv_sql_big_data_search_btn);
		etSearchBar = (EditText) findViewById(R.id.et_sql_big_data_search);
		// Enter arrives as separate key events. With searchKey true, the first Enter event
		// searches and clears the flag. The ACTION_UP that follows only sets it again, so one
		// press runs one search instead of two.
		etSearchBar.setOnKeyListener(new View.OnKeyListener() {
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				// 点击了回车
				if (keyCode == KeyEvent.KEYCODE_ENTER && searchKey) {
					searchKey = false;
					InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
					imm.hideSoftInputFromWindow(getCurrentFocus()
							.getWindowToken(),
							InputMethodManager.HIDE_NOT_ALWAYS);
					// The trimmed text is what result() sends for parameter key "5".
					fuzzySearch = etSearchBar.getText().toString().trim();
					getSearchRequirement(func);
				} else if (keyCode == KeyEvent.KEYCODE_ENTER
						&& event.getAction() == KeyEvent.ACTION_UP) {
					searchKey = true;
				}
				return false;
			}
		});
		// Gaining focus re-arms Enter, so the first Enter after refocusing always searches.
		etSearchBar.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus) {
					searchKey = true;
				}
			}
		});

		// Must exist before initSelectedData() below, which fills it.
		selectedMap = new HashMap<String, String>();
		searchBtn.setOnClickListener(listener);
		bundle = this.getIntent().getBundleExtra("bundle");
		planId = bundle.getInt("planId");
		wayId = bundle.getInt("wayId");
		storeId = bundle.getInt("storeId");
		targetId = bundle.getInt("targetId");
		menuType = bundle.getInt("menuType");
		taskId = bundle.getInt("taskId");
		sqlStoreId = bundle.getInt("sqlStoreId");
		modType = bundle.getInt("modType");
		isLink = bundle.getBoolean("isLink");
		isReplenish = bundle.getBoolean("isReplenish");

		funcId = bundle.getString("funcId");
		menuId = bundle.getInt("menuId");
		menuName = bundle.getString("menuName");
		// menuType 2 reads the Func from VisitFuncDB and every other value reads it from FuncDB;
		// result() makes the same choice when it names a missing form.
		if (2 == menuType) {
			VisitFuncDB visitFuncDB = new VisitFuncDB(this);
			func = visitFuncDB.findFuncListByFuncIdAndTargetId(funcId,
					targetId);
		} else {
			FuncDB funcDB = new FuncDB(this);
			func = funcDB.findFuncListByFuncIdAndTargetId(funcId, targetId);
		}
		// With no Func, nothing is preloaded, and a later search only shows the ERROR_DATA toast.
		if (func != null) {
			initSelectedData();
		}
	}

	private boolean searchKey = true;
	/**
	 * Both the search button and Enter in the search field set fuzzySearch from the field and
	 * start the same two-request search.
	 */
	private View.OnClickListener listener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.iv_sql_big_data_search_btn:
				fuzzySearch = etSearchBar.getText().toString().trim();
				getSearchRequirement(func);
				break;

			default:
				break;
			}

		}
	};

	/**
	 * 访问服务器 取得sql标准
	 */
	private void getSearchRequirement(Func func) {
		if (func == null) {
			ToastOrder.makeText(this, R.string.ERROR_DATA, Toast.LENGTH_SHORT).show();
			return;
		}
		// Resetting here makes every new search start at page 0, so its first result replaces the
		// list instead of appending to it.
		page = 0;
		String pohonNo = PublicUtils.receivePhoneNO(this);
		String url = UrlInfo.baseUrl(this) + "radioDpdwSqlParamInfo.do"
				+ "?defaultData=" + func.getDefaultValue() + "&phoneno="
				+ pohonNo;
		JLog.d(TAG, "取得分销标准 SQL参数 URL:" + url);
		GcgHttpClient.getInstance(this).get(url, null,
				new HttpResponseListener() {

					@Override
					public void onStart() {
						if (dialog != null && !dialog.isShowing()) {
							dialog.show();
						}
					}

					@Override
					public void onFailure(Throwable error, String content) {
						ToastOrder.makeText(SqlBigDataActivity.this,
								R.string.retry_net_exception,
								Toast.LENGTH_LONG).show();
					}

					@Override
					public void onFinish() {
						if (dialog != null && dialog.isShowing()) {
							dialog.dismiss();
						}

					}

					@Override
					public void onSuccess(int statusCode, String content) {
						JLog.d(TAG, "sql:" + content);
						String resultcode = null;
						try {
							JSONObject alljson = new JSONObject(content);
							resultcode = alljson.getString("resultcode");
						} catch (JSONException e) {
							ToastOrder.makeText(SqlBigDataActivity.this,
									R.string.un_search_data, Toast.LENGTH_LONG)
									.show();
							JLog.d(TAG, "获取分销标准SQL：" + e.getMessage());
						}
						// Only resultcode "0000" counts as success; the body is parsed again to
						// read "sqlparam".
						if (resultcode != null && resultcode.equals("0000")) {
							JSONObject obj;
							try {
								obj = new JSONObject(content);
								sqlStandard = obj.getString("sqlparam");
								// The data request is chained from here, so it always uses the
								// keys this response just set.
								result();
							} catch (JSONException e) {
								ToastOrder.makeText(SqlBigDataActivity.this,
										R.string.un_search_data,
										Toast.LENGTH_LONG).show();
								JLog.d(TAG, e.getMessage());
							}

						} else {
							ToastOrder.makeText(SqlBigDataActivity.this,
									R.string.un_search_data, Toast.LENGTH_LONG)
									.show();
						}
					}
				});
	}

	/**
	 * Builds the parameter JSON from sqlStandard and posts for the page in page. It does not reset
	 * page, so calling it again fetches the next page of the same search.
	 */
	public void result() {
		// Without a func there is nothing to load; a pull only ends its refresh.
		if (func == null) {
			listFragment.addItemAndRefresh(null, false);
			return;
		}
		// Stays empty when sqlStandard is empty or no key produced a value; the request is still
		// sent with an empty sqlparam.
		String sqlparam = "";
		// Cleared when a form value that a key needs is missing, which stops the data request from
		// being sent.
		boolean isPassSql = true;
		Map<String, String> param = new HashMap<String, String>();
		if (!TextUtils.isEmpty(sqlStandard)) {
			// Keys "1", "2", "3" and "5" are filled from the context; any other key names an
			// earlier form. For example, "1,5,f_12" with storeId 7, sqlStoreId 0 and search text
			// "ab" gives {"1":"7","5":"ab","f_12":<value of form 12>}.
			String str[] = sqlStandard.split(",");
			SubmitDB submitDB = new SubmitDB(SqlBigDataActivity.this);
			// Looked up once and shared by every form key in the loop.
			int submitId = submitDB.selectSubmitId(planId, wayId, storeId,
					targetId, menuType);
			for (int i = 0; i < str.length; i++) {
				String sqlKey = str[i];
				if (sqlKey.equals("1")) {// 店铺id
					// sqlStoreId wins unless it is 0; for example, sqlStoreId 0 and storeId 7 send
					// "7".
					param.put(str[i], String.valueOf(sqlStoreId == 0 ? storeId
							: sqlStoreId));
				} else if (sqlKey.equals("2")) {// 当前员工id
					param.put(
							str[i],
							String.valueOf(SharedPreferencesUtil
									.getInstance(SqlBigDataActivity.this)
									.getUserId()));
				} else if (sqlKey.equals("3")) {// 当前任务单id
					param.put(str[i], String.valueOf(taskId));
				} else if (sqlKey.equals("5")) {// 模糊搜索
					param.put(str[i],
							fuzzySearch == null ? "" : fuzzySearch);
				}else {// 前置的form
					// The part after the first underscore is the func id of the earlier form, so
					// "f_12" looks up form 12.
					Integer id = Integer.parseInt(str[i].split("_")[1]);
					SubmitItem submitItem = null;
					String replenishValue = null;
					// Only one source is used: the replenish bundle in replenish mode, otherwise
					// the temp table for linked data, otherwise the main submit table.
					if (isReplenish) {
						Bundle replenishBundle = bundle
								.getBundle("replenishBundle");
						if (replenishBundle != null) {
							replenishValue = replenishBundle.getString(String
									.valueOf(id));
						}
					} else if (isLink) {
						SubmitItemTempDB submitItemTempDB = new SubmitItemTempDB(
								SqlBigDataActivity.this);
						submitItem = submitItemTempDB
								.findSubmitItemBySubmitIdAndFuncId(submitId, id);
					} else {
						SubmitItemDB submitItemDB = new SubmitItemDB(
								SqlBigDataActivity.this);
						submitItem = submitItemDB
								.findSubmitItemBySubmitIdAndFuncId(submitId, id);
					}

					// A stored non-empty value is used first; replenishValue is only set in
					// replenish mode, where submitItem stays null.
					if (submitItem != null
							&& !TextUtils.isEmpty(submitItem.getParamValue())) {
						param.put(str[i], submitItem.getParamValue());
					} else {
						if (!TextUtils.isEmpty(replenishValue)) {
							param.put(str[i], replenishValue);
						} else {
							// The toast names the missing form when its Func can be found. The
							// break stops scanning the remaining keys, because the request will
							// not be sent anyway.
							isPassSql = false;
							Func f;
							if (2 == menuType) {
								VisitFuncDB visitFuncDB = new VisitFuncDB(
										SqlBigDataActivity.this);
								f = visitFuncDB.findFuncListByFuncIdAndTargetId(
										String.valueOf(id), targetId);
							} else {
								FuncDB funcDB = new FuncDB(
										SqlBigDataActivity.this);
								f = funcDB.findFuncListByFuncIdAndTargetId(
										String.valueOf(id), targetId);
							}
							if (f != null) {
								ToastOrder.makeText(SqlBigDataActivity.this,
										f.getName()
												+ PublicUtils
														.getResourceString(
																SqlBigDataActivity.this,
																R.string.un_search_data2)
												+ "!", Toast.LENGTH_LONG)
										.show();
							} else {
								ToastOrder.makeText(
										SqlBigDataActivity.this,
										PublicUtils
												.getResourceString(
														SqlBigDataActivity.this,
														R.string.un_search_data3)
												+ "！", Toast.LENGTH_LONG)
										.show();
							}
							break;
						}
					}
				}
			}

			// Keys with no value never reach the map, so an empty map leaves sqlparam as "".
			if (!param.isEmpty()) {
				sqlparam = new JSONObject(param).toString();
			}
		}

		if (isPassSql) {
			// 取得sql数据
			String pohonNo = PublicUtils.receivePhoneNO(this);
			// The query string carries ctrlType 35, the Func's default value, the phone number and
			// its menu id as tabId; sqlparam and page go in the POST body.
			String sqlUrl = UrlInfo.baseUrl(this) + "radioDpdwSqlDataInfo.do"
					+ "?ctrlType=35" + "&defaultData="
					+ func.getDefaultValue() + "&phoneno=" + pohonNo + "&tabId="
					+ func.getMenuId();
			JLog.d(TAG, "取得分销标准 SQL数据URL:" + sqlUrl);
			RequestParams params = new RequestParams();
			params.put("sqlparam", sqlparam);
			// The page counter is sent before it is incremented. The first request sends 0 and its
			// result replaces the fragment's list; if it returns rows, page becomes 1. The
			// next request sends 1, page becomes 2, and the rows are appended.
			params.put("page", String.valueOf(page));
			JLog.d(TAG, "sqlparam:" + sqlparam + "\npage:" + page);
			GcgHttpClient.getInstance(this).post(sqlUrl, params,
					new HttpResponseListener() {

						@Override
						public void onStart() {
							if (dialog != null && !dialog.isShowing()) {
								dialog.show();
							}
						}

						@Override
						public void onFailure(Throwable error, String content) {
							// On failure nothing is added, so the rows already shown are
							// kept and the list is not lost.
							listFragment.addItemAndRefresh(
									new ArrayList<Dictionary>(), false);
							ToastOrder.makeText(SqlBigDataActivity.this,
									R.string.retry_net_exception,
									Toast.LENGTH_LONG).show();
						}

						@Override
						public void onFinish() {
							if (dialog != null && dialog.isShowing()) {
								dialog.dismiss();
							}

						}

						@Override
						public void onSuccess(int statusCode, String content) {
							JLog.d(TAG, "getSql:" + content);
							try {
								JSONObject alljson = new JSONObject(content);
								String resultcode = alljson
										.getString("resultcode");
								if (resultcode != null
										&& resultcode.equals("0000")) {
									JSONObject obj = new JSONObject(content);

									String defaultSql = obj.getString("sqldata");
									dictionaryList = parserDictionary(defaultSql);
									// Taken before the increment, so page 0 replaces the list. An
									// empty page leaves page unchanged, so the next request asks
									// for the same page again.
									boolean replace = page == 0;
									if (dictionaryList.isEmpty()) {
										ToastOrder.makeText(
												SqlBigDataActivity.this,
												R.string.un_search_data4,
												Toast.LENGTH_LONG).show();
									} else {
										page++;
									}
									listFragment.addItemAndRefresh(
											dictionaryList, replace);
								}else{
									// A result code other than "0000" appends nothing and keeps
									// the current rows, as the failure path does.
									listFragment.addItemAndRefresh(
											new ArrayList<Dictionary>(), false);
									ToastOrder.makeText(
											SqlBigDataActivity.this,
											R.string.search_no_data,
											Toast.LENGTH_LONG).show();
								}
							} catch (Exception e) {
								// Catches JSON errors, and any exception from parserDictionary or
								// the fragment call, the same way as a bad result code.
								listFragment.addItemAndRefresh(
										new ArrayList<Dictionary>(), false);
								ToastOrder.makeText(SqlBigDataActivity.this,
										R.string.search_no_data,
										Toast.LENGTH_LONG).show();
							}
						}
					});
		}
	}

	/**
	 * 解析SQL数据
	 */
	private List<Dictionary> parserDictionary(String data)
			throws JSONException {
		// Returns an empty list for null or empty input. Each array element must be a JSONObject.
		// "key" becomes the id and "value" the display text, and an entry whose fields are missing
		// or invalid is still added with those fields unset.
		List<Dictionary> list = new ArrayList<Dictionary>();
		if (!TextUtils.isEmpty(data)) {
			JSONArray arr = new JSONArray(data);
			if (arr != null && arr.length() > 0) {
				for (int i = 0; i < arr.length(); i++) {
					JSONObject obj = (JSONObject)arr.get(i);
					Dictionary dic = new Dictionary();
					if (PublicUtils.isValid(obj, "key")) {
						dic.setDid(obj.getString("key"));
					}
					if (PublicUtils.isValid(obj, "value")) {
						dic.setCtrlCol(obj.getString("value"));
					}
					list.add(dic);
				}
			}
		}
		return list;
	}

	// 已勾选的原始值 和 显示值
	private HashMap<String, String> selectedMap;

	@Override
	public void selected(Dictionary dictionary, boolean isChoice) {
		if (isChoice) {// 选中
			if (dictionary != null) {
				selectedMap.put(dictionary.getDid(), dictionary.getCtrlCol());
				if (isReplenish) {
					Intent intent = new Intent();
					// The caller receives the pick as "id@text"; for example, id 5 with text "Shop
					// A" gives "5@Shop A".
					intent.putExtra("SQL_BIG_DATA",
							dictionary.getDid() + "@" + dictionary.getCtrlCol());
					// R.id.sql_big_data is used as the result code, and the caller tells a pick
					// from a clear by the extra's name.
					setResult(R.id.sql_big_data, intent);
					SqlBigDataActivity.this.finish();
				} else {
					save(dictionary.getDid(), dictionary.getCtrlCol());
				}
			}
		} else {// 取消选中
			selectedMap.remove(dictionary.getDid());
			if (isReplenish) {
				Intent intent = new Intent();
				intent.putExtra("SQL_BIG_DATA_CLEAR", true);
				setResult(R.id.sql_big_data, intent);
				SqlBigDataActivity.this.finish();
			} else {
				// Clearing updates an existing item to an empty value, or writes nothing when
				// there is no item yet.
				save(null, null);
			}
		}
	}

	/**
	 * Returns the live map, so changes made by the caller are seen here.
	 */
	protected HashMap<String, String> getSelectedMap() {
		return selectedMap;
	}

	/**
	 * Stores the choice for this Func under the open Submit that matches plan, way, store, target
	 * and menu type. An existing item is updated, even to "" when clearing. A new item, and a new
	 * Submit if none is open, is created only when did is non-empty. The activity then finishes in
	 * every case.
	 */
	private void save(String did, String values) {
		SubmitDB submitDB = new SubmitDB(SqlBigDataActivity.this);
		SubmitItemDB submitItemDB = new SubmitItemDB(SqlBigDataActivity.this);
		SubmitItemTempDB submitItemTempDB = new SubmitItemTempDB(
				SqlBigDataActivity.this);
		SubmitItem submitItem = new SubmitItem();
		submitItem.setTargetId(String.valueOf(targetId));// 关联客户ID
		// A result of 0 means no open Submit exists for this context.
		int submitId = submitDB.selectSubmitIdNotCheckOut(planId, wayId,
				storeId, targetId, menuType, 0);
		if (submitId != 0) {
			submitItem.setParamName(String.valueOf(func.getFuncId()));// 保存页面id
			submitItem.setParamValue(did);
			submitItem.setSubmitId(submitId);
			submitItem.setType(func.getType());
			submitItem.setOrderId(func.getId());
			submitItem.setNote(values);
			submitItem.setIsCacheFun(func.getIsCacheFun());
			boolean isHave;
			if (isLink) {// 联动数据
				isHave = submitItemTempDB.findIsHaveParamName(
						submitItem.getParamName(), submitId);
			} else {
				isHave = submitItemDB.findIsHaveParamName(
						submitItem.getParamName(), submitId);
			}
			if (isHave) {// 更新
				// A null id is written as "" so that clearing overwrites the stored value.
				if (TextUtils.isEmpty(did)) {
					submitItem.setParamValue("");
				}
				if (isLink) {// 联动数据
					submitItemTempDB.updateSubmitItem(submitItem);
				} else {
					submitItemDB.updateSubmitItem(submitItem, true);
				}
			} else if (!TextUtils.isEmpty(did)) {// 插入
				if (isLink) {// 联动数据
					submitItemTempDB.insertSubmitItem(submitItem);
				} else {
					submitItemDB.insertSubmitItem(submitItem, true);
				}
			}
		} else if (!TextUtils.isEmpty(did)) {// 插入
			// A Submit is created only when there is a value to store, so clearing never creates
			// an empty record.
			Submit submit = new Submit();
			submit.setPlanId(planId);
			submit.setState(0);
			submit.setStoreId(storeId);
			submit.setWayId(wayId);
			submit.setTargetid(targetId);
			submit.setTargetType(menuType);
			// modType is left unset when it is 0, which is what getInt gives for a missing extra.
			if (modType != null && modType != 0) {
				submit.setModType(modType);
			}
			submit.setMenuId(menuId);
			submit.setMenuType(menuType);
			submit.setMenuName(menuName);
			submitDB.insertSubmit(submit);
			// Queried again with the same filter to get the id of the Submit just inserted.
			int currentsubmitId = submitDB.selectSubmitIdNotCheckOut(planId,
					wayId, storeId, targetId, menuType, 0);
			submitItem.setParamName(String.valueOf(func.getFuncId()));
			submitItem.setType(func.getType());
			submitItem.setParamValue(did);
			submitItem.setSubmitId(currentsubmitId);
			submitItem.setOrderId(func.getId());
			submitItem.setNote(values);
			submitItem.setIsCacheFun(func.getIsCacheFun());
			if (isLink) {// 联动数据
				submitItemTempDB.insertSubmitItem(submitItem);
			} else {
				submitItemDB.insertSubmitItem(submitItem, true);
			}
		}
		SqlBigDataActivity.this.finish();
	}

	/**
	 * 初始化已选中的数据
	 */
	private void initSelectedData() {
		if (isReplenish) {
			Bundle replenishBundle = bundle.getBundle("replenishBundle");
			if (replenishBundle != null) {
				// The bundle stores the id under the func id and the display text under the func
				// id plus "_value"; both must be non-empty.
				String did = replenishBundle.getString(String.valueOf(func
						.getFuncId()));
				String value = replenishBundle.getString(func.getFuncId()
						+ "_value");
				if (!TextUtils.isEmpty(did) && !TextUtils.isEmpty(value)) {
					selectedMap.put(did, value);
				}
			}
		} else {
			SubmitDB submitDB = new SubmitDB(SqlBigDataActivity.this);
			int submitId = submitDB.selectSubmitIdNotCheckOut(planId, wayId,
					storeId, targetId, menuType, 0);
			if (submitId != 0) {
				SubmitItem submitItem = null;
				if (isLink) {// 联动数据
					SubmitItemTempDB submitItemTempDB = new SubmitItemTempDB(
							SqlBigDataActivity.this);
					submitItem = submitItemTempDB.findSubmitItem(
							null, 0, planId, wayId, storeId, targetId,
							menuType, String.valueOf(func.getFuncId()));
				} else {
					SubmitItemDB submitItemDB = new SubmitItemDB(
							SqlBigDataActivity.this);
					submitItem = submitItemDB.findSubmitItem(
							null, 0, planId, wayId, storeId, targetId,
							menuType, String.valueOf(func.getFuncId()));
				}

				// Both the id and the display note are needed, because they become the map's key
				// and value.
				if (submitItem != null
						&& !TextUtils.isEmpty(submitItem.getParamValue())
						&& !TextUtils.isEmpty(submitItem.getNote())) {
					selectedMap.put(submitItem.getParamValue(),
							submitItem.getNote());
				}
			}
		}

		// Preselected rows are appended without replacing the list; this step is skipped when
		// nothing was found.
		if (selectedMap != null && selectedMap.size() > 0) {
			List<Dictionary> list = new ArrayList<Dictionary>();
			Set<Entry<String, String>> entrySet = selectedMap.entrySet();
			for (Entry<String, String> entry : entrySet) {
				Dictionary dic = new Dictionary();
				dic.setDid(entry.getKey());
				dic.setCtrlCol(entry.getValue());
				list.add(dic);
			}
			listFragment.addItemAndRefresh(list, false);
		}
	}
}
