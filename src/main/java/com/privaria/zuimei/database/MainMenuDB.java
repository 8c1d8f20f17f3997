package com.privaria.zuimei.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.privaria.zuimei.bo.Menu;

import java.util.ArrayList;
import java.util.List;

/**
 * The modules of the home menu (MAIN_MENU).
 */
public class MainMenuDB {
	private final DatabaseHelper openHelper;
	private final Context context;
	private final String table;

	public MainMenuDB(Context context) {
		this(context, "MAIN_MENU");
	}

	private MainMenuDB(Context context, String table) {
		this.context = context;
		this.openHelper = DatabaseHelper.getInstance(context);
		this.table = table;
	}

	private List<Menu> list(String where, String orderBy, Object... args) {
		String[] values = new String[args.length];
		for (int i = 0; i < args.length; i++) {
			values[i] = String.valueOf(args[i]);
		}
		List<Menu> list = new ArrayList<Menu>();
		Cursor cursor = openHelper.query("select * from " + table + (where == null ? "" : " where " + where)
				+ (orderBy == null ? "" : " order by " + orderBy), values);
		while (cursor.moveToNext()) {
			list.add(putMenu(cursor));
		}
		cursor.close();
		return list;
	}

	private Menu first(String where, String orderBy, Object... args) {
		List<Menu> list = list(where, orderBy, args);
		return list.isEmpty() ? null : list.get(0);
	}

	public boolean isEmpty() {
		return list(null, null).isEmpty();
	}

	public void removeAll() {
		openHelper.delete(table, null, null);
	}

	public long insertMenu(Menu menu) {
		return openHelper.insert(table, putContentValues(menu));
	}

	public Menu findMenuListByMenuId(int menuId) {
		return first("menuId = ?", null, menuId);
	}

	/** The first module of type, null when there is none. */
	public Menu findMenuListByMenuType(int type) {
		return first("type = ?", "phoneSerialNo, id", type);
	}

	/** Every module of the home menu, in the phone's order. */
	public List<Menu> findAllMenuList() {
		return list(null, "phoneSerialNo, id");
	}

	/** The modules whose data a sync fetches: all but the empty ones. */
	public List<Menu> findAllSyncMenuList() {
		return list("ifnull(isEmptyModel, 0) = 0", "phoneSerialNo, id");
	}

	public void removeMenu(String menuId) {
		openHelper.delete(table, "menuId = ?", new String[]{menuId});
	}

	public void removeAllMenu() {
		removeAll();
	}

	private ContentValues putContentValues(Menu menu) {
		ContentValues cv = new ContentValues();
		cv.put("menuId", menu.getMenuId());
		cv.put("type", menu.getType());
		cv.put("baseTime", menu.getBaseTime());
		cv.put("name", menu.getName());
		cv.put("phoneSerialNo", menu.getPhoneSerialNo());
		cv.put("submitTime", menu.getSubmitTime());
		cv.put("isNoWait", menu.getIsNoWait());
		cv.put("isEmptyModel", menu.getIsEmptyModel());
		cv.put("phoneUsableTime", menu.getPhoneUsableTime());
		cv.put("moduleType", menu.getModuleType());
		return cv;
	}

	private Menu putMenu(Cursor cursor) {
		Menu menu = new Menu();
		menu.setId(cursor.getInt(cursor.getColumnIndex("id")));
		menu.setMenuId(cursor.getInt(cursor.getColumnIndex("menuId")));
		menu.setType(cursor.getInt(cursor.getColumnIndex("type")));
		menu.setBaseTime(cursor.getString(cursor.getColumnIndex("baseTime")));
		menu.setName(cursor.getString(cursor.getColumnIndex("name")));
		menu.setPhoneSerialNo(cursor.getInt(cursor.getColumnIndex("phoneSerialNo")));
		menu.setSubmitTime(cursor.getString(cursor.getColumnIndex("submitTime")));
		menu.setIsNoWait(cursor.getInt(cursor.getColumnIndex("isNoWait")));
		menu.setIsEmptyModel(cursor.getInt(cursor.getColumnIndex("isEmptyModel")));
		menu.setPhoneUsableTime(cursor.getString(cursor.getColumnIndex("phoneUsableTime")));
		if (!cursor.isNull(cursor.getColumnIndex("moduleType"))) menu.setModuleType(cursor.getInt(cursor.getColumnIndex("moduleType")));
		return menu;
	}
}
