package com.privaria.zuimei.parser;

import android.content.Context;
import android.os.Handler;

import com.privaria.zuimei.activity.addressBook.bo.AdressBookUser;
import com.privaria.zuimei.activity.addressBook.db.AdressBookUserDB;
import com.privaria.zuimei.activity.carSales.bo.CarSalesProductConf;
import com.privaria.zuimei.activity.carSales.bo.CarSalesProductCtrl;
import com.privaria.zuimei.activity.carSales.db.CarSalesProductConfDB;
import com.privaria.zuimei.activity.carSales.db.CarSalesProductCtrlDB;
import com.privaria.zuimei.activity.carSales.util.SharedPreferencesForCarSalesUtil;
import com.privaria.zuimei.activity.todo.Todo;
import com.privaria.zuimei.bo.Content;
import com.privaria.zuimei.bo.Func;
import com.privaria.zuimei.bo.Menu;
import com.privaria.zuimei.bo.Module;
import com.privaria.zuimei.bo.Notice;
import com.privaria.zuimei.bo.Task;
import com.privaria.zuimei.bo.VisitStore;
import com.privaria.zuimei.bo.VisitWay;
import com.privaria.zuimei.database.DatabaseHelper;
import com.privaria.zuimei.database.DictDB;
import com.privaria.zuimei.database.FuncDB;
import com.privaria.zuimei.database.MainMenuDB;
import com.privaria.zuimei.database.ModuleDB;
import com.privaria.zuimei.database.NoticeDB;
import com.privaria.zuimei.database.TaskDB;
import com.privaria.zuimei.database.TodoDB;
import com.privaria.zuimei.database.VisitFuncDB;
import com.privaria.zuimei.database.VisitStoreDB;
import com.privaria.zuimei.database.VisitWayDB;
import com.privaria.zuimei.order2.SharedPreferencesForOrder2Util;
import com.privaria.zuimei.order3.bo.Order3ProductConf;
import com.privaria.zuimei.order3.bo.Order3ProductCtrl;
import com.privaria.zuimei.order3.db.Order3ProductConfDB;
import com.privaria.zuimei.order3.db.Order3ProductCtrlDB;
import com.privaria.zuimei.order3.util.SharedPreferencesForOrder3Util;
import com.privaria.zuimei.utility.SharedPreferencesUtil;
import com.privaria.zuimei.utility.SharedPreferencesUtilForNearby;
import com.privaria.zuimei.wechat.Util.SharedPrefrencesForWechatUtil;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Stores the init config and the pushed updates of it: the menu, modules, visit ways, forms,
 * dictionaries, notices, tasks and to-do counts go into their tables; the switches and the configuration blocks
 * of the other screens are kept in SharedPreferencesUtil under their own key (getKey(key)).
 * Each record's JSON keys are the field names of its data object.
 */
public class CacheData {
	/** Whether the chat screens are on; set by the init config's "isWechat". */
	public static boolean isWechat = false;
	/** The task and form of the latest pushed task, for its notification. */
	public static Task currentTask;
	public static int currentTargetId;

	private final Context context;
	private final Handler handler;

	public CacheData(Context context) {
		this(context, null);
	}

	/** handler hears 200 once parseAll is done. */
	public CacheData(Context context, Handler handler) {
		this.context = context;
		this.handler = handler;
	}

	/** True when the key is present, not JSON null and not empty. */
	public boolean isValid(JSONObject object, String key) throws JSONException {
		return object.has(key) && !object.isNull(key) && !"".equals(object.getString(key));
	}

	/** Copies the JSON values whose keys are field names of bean into those fields. */
	static <T> T fill(T bean, JSONObject json) throws JSONException {
		for (Class<?> c = bean.getClass(); c != Object.class; c = c.getSuperclass()) {
			for (Field field : c.getDeclaredFields()) {
				String key = field.getName();
				if (Modifier.isStatic(field.getModifiers()) || !json.has(key) || json.isNull(key)) {
					continue;
				}
				Class<?> type = field.getType();
				Object value;
				if (type == int.class || type == Integer.class) {
					value = json.getInt(key);
				} else if (type == double.class || type == Double.class) {
					value = json.getDouble(key);
				} else if (type == float.class || type == Float.class) {
					value = (float) json.getDouble(key);
				} else if (type == boolean.class || type == Boolean.class) {
					value = json.getBoolean(key);
				} else if (type == String.class) {
					value = json.getString(key);
				} else {
					continue;
				}
				try {
					field.setAccessible(true);
					field.set(bean, value);
				} catch (IllegalAccessException e) {
					throw new JSONException(key + ": " + e.getMessage());
				}
			}
		}
		return bean;
	}

	private static JSONArray array(String json) throws JSONException {
		return json == null || json.trim().length() == 0 ? new JSONArray() : new JSONArray(json);
	}

	/** Keeps key's value of jsonObject, as text, under key; a missing key keeps the old value. */
	private void keep(JSONObject jsonObject, String key) throws JSONException {
		if (jsonObject.has(key)) {
			SharedPreferencesUtil.getInstance(context).setKey(key, jsonObject.getString(key));
		}
	}

	/**
	 * A pushed update: every section present is stored as the init stores it. With clear, the
	 * stored rows of the forms it names are dropped first, so that the update replaces them.
	 */
	public void parseAll(String json, boolean clear) throws JSONException {
		JSONObject object = new JSONObject(json);
		if (clear) {
			if (object.has("menu")) {
				new MainMenuDB(context).removeAllMenu();
			}
			if (object.has("mod")) {
				new ModuleDB(context).removeAll();
			}
			if (object.has("visit")) {
				DatabaseHelper.getInstance(context).delete("VISIT_WAY", null, null);
				new VisitStoreDB(context).removeAll();
			}
		}
		if (object.has("menu")) parseMenu(object.getString("menu"));
		if (object.has("mod")) parseMod(object.getString("mod"));
		if (object.has("visit")) parseVisit(object.getString("visit"));
		if (object.has("basefunc")) parseBaseFunc(object.getString("basefunc"));
		if (object.has("visitfunc")) parseVisitFunc(object.getString("visitfunc"));
		if (object.has("dict")) parseBatchDictionary(object.getString("dict"));
		if (object.has("notify")) parseNotify(object.getString("notify"));
		if (object.has("task")) parseCustom(object.getString("task"));
		if (object.has("double")) parseDouble(object.getString("double"), true);
		if (handler != null) {
			handler.sendEmptyMessage(200);
		}
	}

	public void parseAll(String json) throws JSONException {
		parseAll(json, false);
	}

	/** The home menu's modules (MAIN_MENU); a module sent again replaces the stored one. */
	public void parseMenu(String json) throws JSONException {
		MainMenuDB db = new MainMenuDB(context);
		JSONArray array = array(json);
		for (int i = 0; i < array.length(); i++) {
			Menu menu = fill(new Menu(), array.getJSONObject(i));
			db.removeMenu(String.valueOf(menu.getMenuId()));
			db.insertMenu(menu);
		}
	}

	/** The modules of the forms menu (MODULE). */
	public void parseMod(String json) throws JSONException {
		ModuleDB db = new ModuleDB(context);
		JSONArray array = array(json);
		for (int i = 0; i < array.length(); i++) {
			db.insertModule(fill(new Module(), array.getJSONObject(i)));
		}
	}

	/** The visit ways, each with its stores under "store" (VISIT_WAY, VISIT_STORE). */
	public void parseVisit(String json) throws JSONException {
		VisitWayDB wayDB = new VisitWayDB(context);
		VisitStoreDB storeDB = new VisitStoreDB(context);
		JSONArray array = array(json);
		for (int i = 0; i < array.length(); i++) {
			JSONObject object = array.getJSONObject(i);
			VisitWay way = fill(new VisitWay(), object);
			wayDB.removeVisitWayByWayId(way.getWayId());
			wayDB.insertVisitWay(way);
			storeDB.removeVisitStore(way.getPlanId(), String.valueOf(way.getWayId()));
			JSONArray stores = object.has("store") ? object.getJSONArray("store") : new JSONArray();
			for (int j = 0; j < stores.length(); j++) {
				VisitStore store = fill(new VisitStore(), stores.getJSONObject(j));
				store.setWayId(way.getWayId());
				store.setPlanId(way.getPlanId());
				storeDB.insertVisitStore(store);
			}
		}
	}

	/** The controls of the forms (FUNC); the controls of each form sent replace its stored ones. */
	public void parseBaseFunc(String json) throws JSONException {
		parseFunc(new FuncDB(context), json);
	}

	/** The controls of the visit forms (VISIT_FUNC). */
	public void parseVisitFunc(String json) throws JSONException {
		parseFunc(new VisitFuncDB(context), json);
	}

	private void parseFunc(FuncDB db, String json) throws JSONException {
		JSONArray array = array(json);
		List<Func> funcs = new ArrayList<Func>();
		for (int i = 0; i < array.length(); i++) {
			funcs.add(fill(new Func(), array.getJSONObject(i)));
		}
		for (Func func : funcs) {
			db.removeFuncByTargetid(func.getTargetid());
		}
		for (Func func : funcs) {
			db.insertFunc(func);
		}
	}

	/**
	 * The dictionaries: each {"table", "cols": [..], "data": [{"did", col: value}, ..]} becomes
	 * the table DICT_table with those rows.
	 */
	public void parseBatchDictionary(String json) throws JSONException {
		DictDB db = new DictDB(context);
		JSONArray array = array(json);
		for (int i = 0; i < array.length(); i++) {
			JSONObject dict = array.getJSONObject(i);
			String table = dict.getString("table");
			JSONArray cols = dict.getJSONArray("cols");
			String[] columns = new String[cols.length() + 1];
			columns[0] = "did";
			for (int c = 0; c < cols.length(); c++) {
				columns[c + 1] = cols.getString(c);
			}
			db.createDictTable(table, columns);
			JSONArray data = dict.has("data") ? dict.getJSONArray("data") : new JSONArray();
			for (int r = 0; r < data.length(); r++) {
				JSONObject row = data.getJSONObject(r);
				List<Content> content = new ArrayList<Content>();
				for (String column : columns) {
					if (row.has(column)) {
						Content entry = new Content();
						entry.setKey(column);
						entry.setValue(row.getString(column));
						content.add(entry);
					}
				}
				db.insertDict(content, table);
			}
		}
	}

	/** The notices (NOTICE). */
	public void parseNotify(String json) throws JSONException {
		NoticeDB db = new NoticeDB(context);
		JSONArray array = array(json);
		for (int i = 0; i < array.length(); i++) {
			db.insertNotice(fill(new Notice(), array.getJSONObject(i)));
		}
	}

	/** Pushed notices, read as parseNotify reads them and handed back (the push has stored them). */
	public List<Notice> parseGetNotify(String json) throws JSONException {
		List<Notice> notices = new ArrayList<Notice>();
		JSONArray array = array(json);
		for (int i = 0; i < array.length(); i++) {
			notices.add(fill(new Notice(), array.getJSONObject(i)));
		}
		return notices;
	}

	/** The tasks (TASK); the latest one is kept as currentTask. */
	public void parseCustom(String json) throws JSONException {
		TaskDB db = new TaskDB(context);
		JSONArray array = array(json);
		for (int i = 0; i < array.length(); i++) {
			Task task = fill(new Task(), array.getJSONObject(i));
			db.insertTaskData(task);
			currentTask = task;
			if (task.getModuleid() != null) {
				currentTargetId = task.getModuleid();
			}
		}
	}

	/** The double tasks' configuration, kept under "double" for the double-task screens. */
	public void parseDouble(String json, boolean replace) throws JSONException {
		if (replace || SharedPreferencesUtil.getInstance(context).getKey("double").length() == 0) {
			SharedPreferencesUtil.getInstance(context).setKey("double", json);
		}
	}

	/** The location rules, kept under "locationtask" (under "locationtask_sync" when from a sync). */
	public void parseLocationRule(String json, boolean push, boolean sync) {
		SharedPreferencesUtil.getInstance(context).setKey(sync ? "locationtask_sync" : "locationtask", json);
	}

	public void parseReport(String json, int type) {
		SharedPreferencesUtil.getInstance(context).setKey("report" + type, json);
	}

	public void parseWebReport(String json) {
		SharedPreferencesUtil.getInstance(context).setKey("repmenu", json);
	}

	public void parseRole(String json) {
		SharedPreferencesUtil.getInstance(context).setKey("role", json);
	}

	public void parseNewAttendance(String json) {
		SharedPreferencesUtil.getInstance(context).setKey("overconf", json);
	}

	/** The to-do counts ([{"menuName", "stateName", "todoNum"}, ..]) in place of the stored ones (TODO). */
	public void parserToDo(String json) throws JSONException {
		TodoDB db = new TodoDB(context);
		JSONArray array = array(json);
		db.deleteAllToDo();
		for (int i = 0; i < array.length(); i++) {
			db.insertTodo(fill(new Todo(), array.getJSONObject(i)));
		}
	}

	/**
	 * The company's files ("comFiles": [{"comFilesname", "comFilesurl"}, ..]): their number under
	 * "comFiles" and each name and address under "comFilesname"/"comFilesurl" and its index.
	 */
	public void parseComFiles(JSONObject object) throws JSONException {
		JSONArray files = object.getJSONArray("comFiles");
		SharedPreferencesUtil sp = SharedPreferencesUtil.getInstance(context);
		for (int i = 0; i < files.length(); i++) {
			JSONObject file = files.getJSONObject(i);
			sp.setKey("comFilesname" + i, file.getString("comFilesname"));
			sp.setKey("comFilesurl" + i, file.getString("comFilesurl"));
		}
		sp.setInt("comFiles", files.length());
	}

	// The switches of the screens: "1" turns a screen on.

	public void parseISVisit(JSONObject o) throws JSONException { keep(o, "isVisit"); }

	public void parseISNotify(JSONObject o) throws JSONException { keep(o, "isNotify"); }

	public void parseIsAttendance(JSONObject o) throws JSONException { keep(o, "isAttendance"); }

	public void parseIsNewAttendance(JSONObject o) throws JSONException { keep(o, "isNewAttendance"); }

	public void parseISBBS(JSONObject o) throws JSONException { keep(o, "isBBS"); }

	public void parseIsHelp(JSONObject o) throws JSONException { keep(o, "isHelp"); }

	public void parseIsToDo(JSONObject o) throws JSONException { keep(o, "isToDo"); }

	public void parserStyle(JSONObject o) throws JSONException { keep(o, "style"); }

	/**
	 * The nearby-visit menus: "nearbyConf" is an array of {menuId, style (the search fields, an
	 * array of [mark, name]), storeInfo ("1" query, "2" update, "3" both), btnStore, btnVisit,
	 * btnHistry, btnMdl (the captions of the store screen's buttons)}.
	 */
	public void parserNearbyConf(JSONObject o) throws JSONException {
		keep(o, "nearbyConf");
		if (!o.has("nearbyConf")) {
			return;
		}
		SharedPreferencesUtilForNearby nearby = SharedPreferencesUtilForNearby.getInstance(context);
		JSONArray array = o.getJSONArray("nearbyConf");
		for (int i = 0; i < array.length(); i++) {
			JSONObject conf = array.getJSONObject(i);
			String menuId = conf.getString("menuId");
			nearby.saveNearbyStyle(menuId, conf.optString("style"));
			nearby.saveNearbyStoreInfo(menuId, conf.optString("storeInfo"));
			nearby.saveNearbyButtons(menuId, conf.optString("btnStore"), conf.optString("btnVisit"),
					conf.optString("btnHistry"), conf.optString("btnMdl"));
		}
	}

	public void parseISStoreAddMod(JSONObject o) throws JSONException { keep(o, "isStoreAddMod"); }

	public void parserWeiChat(JSONObject o) throws JSONException {
		keep(o, "isWechat");
		isWechat = "1".equals(SharedPreferencesUtil.getInstance(context).getKey("isWechat"));
		if (o.has("isNotice")) {
			SharedPrefrencesForWechatUtil.getInstance(context).setIsNotice(o.getString("isNotice"));
		}
	}

	/** The address book switch, and with "mailList" the company's people, which replace those stored. */
	public void parserIsMailList(JSONObject o) throws JSONException {
		keep(o, "isMailList");
		if (o.has("mailList")) {
			AdressBookUserDB db = new AdressBookUserDB(context);
			db.deleteAll();
			JSONArray array = o.getJSONArray("mailList");
			for (int i = 0; i < array.length(); i++) {
				JSONObject u = array.getJSONObject(i);
				AdressBookUser user = new AdressBookUser();
				user.setuId(u.optInt("uId"));
				user.setrId(u.optInt("rId"));
				user.setUn(u.optString("un"));
				user.setPn(u.optString("pn"));
				user.setRn(u.optString("rn"));
				user.setRl(u.optInt("rl"));
				user.setOn(u.optString("on"));
				user.setOc(u.optString("oc"));
				user.setOl(u.optInt("ol"));
				user.setoId(u.optInt("oId"));
				user.setOp(u.optString("op"));
				db.insert(user);
			}
		}
	}

	public void parserQuestion(JSONObject o) throws JSONException { keep(o, "isQuestion"); }

	public void parseisLeave(JSONObject o) throws JSONException { keep(o, "isLeave"); }

	public void parseIsCompanyWeb(JSONObject o) throws JSONException { keep(o, "isCompanyWeb"); }

	/**
	 * The work plans' switch, and whose plans and summaries the user may see ("workPlanAuth":
	 * level|orgId, as the work plan and work summary screens read it).
	 */
	public void parserWorkPlan(JSONObject o) throws JSONException {
		keep(o, "isWorkPlan");
		keep(o, "workPlanAuth");
	}

	public void parserWorkSum(JSONObject o) throws JSONException { keep(o, "isWorkSum"); }

	public void parserPictures(JSONObject o) throws JSONException { keep(o, "pictures"); }

	/**
	 * The order screens' settings ("order2": {is_phone_price, price_ctrl, unit_ctrl, product_ctrl,
	 * is_pay, is_place_user, is_receive_user}), kept where those screens read them; a missing one
	 * keeps the stored value.
	 */
	public void parseOrder2(JSONObject o) throws JSONException {
		if (!isValid(o, "order2")) {
			return;
		}
		JSONObject conf = o.getJSONObject("order2");
		SharedPreferencesForOrder2Util sp = SharedPreferencesForOrder2Util.getInstance(context);
		if (conf.has("is_phone_price")) sp.setIsPhonePrice(conf.getInt("is_phone_price"));
		if (conf.has("price_ctrl")) sp.setPriceCtrl(conf.getString("price_ctrl"));
		if (conf.has("unit_ctrl")) sp.setUnitCtrl(conf.getString("unit_ctrl"));
		if (conf.has("product_ctrl")) sp.setProductCtrl(conf.getString("product_ctrl"));
		if (conf.has("is_pay")) sp.setIsPay(conf.getInt("is_pay"));
		if (conf.has("is_place_user")) sp.setIsPlaceUser(conf.getInt("is_place_user"));
		if (conf.has("is_receive_user")) sp.setIsReceiveUser(conf.getInt("is_receive_user"));
	}

	/**
	 * The quick order screens' settings and products ("order3": {is_order_user, is_promotion,
	 * is_amount, is_dist_sales, conf: the product and unit dictionaries, ctrl: the product tree});
	 * conf and ctrl replace the stored rows (ORDER3_PRODUCT_CONF, ORDER3_PRODUCT_CTRL).
	 */
	public void parseOrder3(JSONObject o) throws JSONException {
		if (!isValid(o, "order3")) {
			return;
		}
		JSONObject conf = o.getJSONObject("order3");
		SharedPreferencesForOrder3Util sp = SharedPreferencesForOrder3Util.getInstance(context);
		if (conf.has("is_order_user")) sp.setIsOrderUser(conf.getInt("is_order_user"));
		if (conf.has("is_promotion")) sp.setIsPromotion(conf.getInt("is_promotion"));
		if (conf.has("is_amount")) sp.setIsAmount(conf.getInt("is_amount"));
		if (conf.has("is_dist_sales")) sp.setIsdistSales(conf.getInt("is_dist_sales"));
		if (conf.has("conf")) {
			Order3ProductConfDB db = new Order3ProductConfDB(context);
			db.delete();
			JSONArray array = conf.getJSONArray("conf");
			for (int i = 0; i < array.length(); i++) {
				db.insert(fill(new Order3ProductConf(), array.getJSONObject(i)));
			}
		}
		if (conf.has("ctrl")) {
			Order3ProductCtrlDB db = new Order3ProductCtrlDB(context);
			db.delete();
			JSONArray array = conf.getJSONArray("ctrl");
			for (int i = 0; i < array.length(); i++) {
				db.insert(fill(new Order3ProductCtrl(), array.getJSONObject(i)));
			}
		}
	}

	public void parseOrder3Send(JSONObject o) throws JSONException { keep(o, "order3Send"); }

	/**
	 * The car-sales settings that its screens read ("carSales": {car_id: the user's car,
	 * is_carSales_user: 1 hides the payment's contact picker, conf: the product and unit
	 * dictionaries, ctrl: the product tree}), kept where they read them; a missing one keeps the
	 * stored value, conf and ctrl replace the stored rows (CAR_SALES_PRODUCT_CONF, _CTRL).
	 */
	public void parseCarSales(JSONObject o) throws JSONException {
		if (!isValid(o, "carSales")) {
			return;
		}
		JSONObject conf = o.getJSONObject("carSales");
		SharedPreferencesForCarSalesUtil sp = SharedPreferencesForCarSalesUtil.getInstance(context);
		if (conf.has("car_id")) sp.setCarId(conf.getInt("car_id"));
		if (conf.has("is_carSales_user")) sp.setIsCarSalesUser(conf.getInt("is_carSales_user"));
		if (conf.has("conf")) {
			CarSalesProductConfDB db = new CarSalesProductConfDB(context);
			db.delete();
			JSONArray array = conf.getJSONArray("conf");
			for (int i = 0; i < array.length(); i++) {
				db.insert(fill(new CarSalesProductConf(), array.getJSONObject(i)));
			}
		}
		if (conf.has("ctrl")) {
			CarSalesProductCtrlDB db = new CarSalesProductCtrlDB(context);
			db.delete();
			JSONArray array = conf.getJSONArray("ctrl");
			for (int i = 0; i < array.length(); i++) {
				db.insert(fill(new CarSalesProductCtrl(), array.getJSONObject(i)));
			}
		}
	}
}
