package com.privaria.zuimei.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.privaria.zuimei.bo.Module;

import java.util.ArrayList;
import java.util.List;

/**
 * The modules of the forms menu (MODULE).
 */
public class ModuleDB {
	private final DatabaseHelper openHelper;
	private final Context context;
	private final String table;

	public ModuleDB(Context context) {
		this(context, "MODULE");
	}

	private ModuleDB(Context context, String table) {
		this.context = context;
		this.openHelper = DatabaseHelper.getInstance(context);
		this.table = table;
	}

	private List<Module> list(String where, String orderBy, Object... args) {
		String[] values = new String[args.length];
		for (int i = 0; i < args.length; i++) {
			values[i] = String.valueOf(args[i]);
		}
		List<Module> list = new ArrayList<Module>();
		Cursor cursor = openHelper.query("select * from " + table + (where == null ? "" : " where " + where)
				+ (orderBy == null ? "" : " order by " + orderBy), values);
		while (cursor.moveToNext()) {
			list.add(putModule(cursor));
		}
		cursor.close();
		return list;
	}

	private Module first(String where, String orderBy, Object... args) {
		List<Module> list = list(where, orderBy, args);
		return list.isEmpty() ? null : list.get(0);
	}

	public boolean isEmpty() {
		return list(null, null).isEmpty();
	}

	public void removeAll() {
		openHelper.delete(table, null, null);
	}

	public long insertModule(Module module) {
		return openHelper.insert(table, putContentValues(module));
	}

	/** The modules (functions) of menu menuId. */
	public List<Module> findModuleByMenuId(int menuId) {
		return list("menuId = ?", "id", menuId);
	}

	public List<Module> findModuleList() {
		return list(null, "id");
	}

	private ContentValues putContentValues(Module module) {
		ContentValues cv = new ContentValues();
		cv.put("name", module.getName());
		cv.put("type", module.getType());
		cv.put("dynamicStatus", module.getDynamicStatus());
		cv.put("isReportTask", module.getIsReportTask());
		cv.put("menuId", module.getMenuId());
		cv.put("phoneTaskFuns", module.getPhoneTaskFuns());
		return cv;
	}

	private Module putModule(Cursor cursor) {
		Module module = new Module();
		module.setName(cursor.getString(cursor.getColumnIndex("name")));
		module.setType(cursor.getInt(cursor.getColumnIndex("type")));
		module.setDynamicStatus(cursor.getString(cursor.getColumnIndex("dynamicStatus")));
		module.setIsReportTask(cursor.getString(cursor.getColumnIndex("isReportTask")));
		module.setMenuId(cursor.getInt(cursor.getColumnIndex("menuId")));
		module.setPhoneTaskFuns(cursor.getString(cursor.getColumnIndex("phoneTaskFuns")));
		return module;
	}
}
