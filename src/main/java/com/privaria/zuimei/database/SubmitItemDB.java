package com.privaria.zuimei.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.privaria.zuimei.bo.Func;
import com.privaria.zuimei.bo.SubmitItem;

import java.util.ArrayList;
import java.util.List;

/**
 * The values of the saved forms (SUBMIT_ITEM), one a control; SubmitItemTempDB holds the same in SUBMITITEM_TEMP while a link form is open.
 */
public class SubmitItemDB {
	private final DatabaseHelper openHelper;
	private final Context context;
	private final String table;

	public SubmitItemDB(Context context) {
		this(context, "SUBMIT_ITEM");
	}

	protected SubmitItemDB(Context context, String table) {
		this.context = context;
		this.openHelper = DatabaseHelper.getInstance(context);
		this.table = table;
	}

	private List<SubmitItem> list(String where, String orderBy, Object... args) {
		String[] values = new String[args.length];
		for (int i = 0; i < args.length; i++) {
			values[i] = String.valueOf(args[i]);
		}
		List<SubmitItem> list = new ArrayList<SubmitItem>();
		Cursor cursor = openHelper.query("select * from " + table + (where == null ? "" : " where " + where)
				+ (orderBy == null ? "" : " order by " + orderBy), values);
		while (cursor.moveToNext()) {
			list.add(putSubmitItem(cursor));
		}
		cursor.close();
		return list;
	}

	private SubmitItem first(String where, String orderBy, Object... args) {
		List<SubmitItem> list = list(where, orderBy, args);
		return list.isEmpty() ? null : list.get(0);
	}

	public boolean isEmpty() {
		return list(null, null).isEmpty();
	}

	public void removeAll() {
		openHelper.delete(table, null, null);
	}

	/** Saves item; with cache, a value of a control that remembers its last value is remembered too. */
	public long insertSubmitItem(SubmitItem item, boolean cache) {
		long id = openHelper.insert(table, putContentValues(item));
		remember(item, cache);
		return id;
	}

	public long insertSubmitItem(SubmitItem item) {
		return insertSubmitItem(item, false);
	}

	/** Replaces the value of item's control (paramName) in its form (submitId). */
	public void updateSubmitItem(SubmitItem item, boolean cache) {
		openHelper.update(table, putContentValues(item), "submitId = ? and paramName = ?",
				new String[]{String.valueOf(item.getSubmitId()), item.getParamName()});
		remember(item, cache);
	}

	public void updateSubmitItem(SubmitItem item) {
		updateSubmitItem(item, false);
	}

	private void remember(SubmitItem item, boolean cache) {
		if (cache && item.getIsCacheFun() == 1) {
			new FuncCacheDB(context).insertSubmitToCache(item);
		}
	}

	public void deleteSubmitItemBySubmitId(int submitId) {
		openHelper.delete(table, "submitId = ?", new String[]{String.valueOf(submitId)});
	}

	public void deleteSubmitItemById(int id) {
		openHelper.delete(table, "id = ?", new String[]{String.valueOf(id)});
	}

	public List<SubmitItem> findSubmitItemBySubmitId(int submitId) {
		return list("submitId = ?", "id", submitId);
	}

	/** The values of the link controls (type 13) of form submitId. */
	public List<SubmitItem> findLinkSubmitItemBySubmitId(int submitId) {
		return list("submitId = ? and type = ?", "id", submitId, Func.TYPE_LINK);
	}

	/** The photos of form submitId: the values of camera controls. */
	public List<SubmitItem> findPhotoSubmitItemBySubmitId(int submitId) {
		return list("submitId = ? and type in (" + Func.TYPE_CAMERA + "," + Func.TYPE_CAMERA_MIDDLE + "," + Func.TYPE_CAMERA_HEIGHT + ")", "id", submitId);
	}

	public List<SubmitItem> findSubmitItemByType(int type) {
		return list("type = ?", "id", type);
	}

	public List<SubmitItem> findSubmitItemBySubmitIdAndType(int submitId, int type) {
		return list("submitId = ? and type = ?", "id", submitId, type);
	}

	public SubmitItem findSubmitItemBySubmitIdAndFuncId(int submitId, Integer funcId) {
		return first("submitId = ? and paramName = ?", null, submitId, funcId);
	}

	public SubmitItem findSubmitItemByFuncId(int funcId) {
		return first("paramName = ?", "id", funcId);
	}

	public SubmitItem findSubmitItem(int submitId, String paramName) {
		return first("submitId = ? and paramName = ?", null, submitId, paramName);
	}

	public SubmitItem findSubmitItemByParamName(String paramName) {
		return first("paramName = ?", "id desc", paramName);
	}

	public SubmitItem findSubmitItemByNote(int submitId, String note) {
		return first("submitId = ? and note = ?", null, submitId, note);
	}

	public boolean findIsHaveParamName(String paramName, int submitId) {
		return first("submitId = ? and paramName = ?", null, submitId, paramName) != null;
	}

	/**
	 * The value of control paramName in the form of these keys and state (and of doubleId when
	 * given; a null or 0 key matches any); null when there is none.
	 */
	public SubmitItem findSubmitItem(Integer doubleId, int state, Integer planId, Integer wayId, Integer storeId,
			Integer targetId, Integer targetType, String paramName) {
		StringBuilder where = new StringBuilder("paramName = ? and submitId in (select id from SUBMIT where state = ?");
		List<Object> args = new ArrayList<Object>();
		args.add(paramName);
		args.add(state);
		String[] names = {"doubleId", "planId", "wayId", "storeId", "targetid", "targetType"};
		Integer[] values = {doubleId, planId, wayId, storeId, targetId, targetType};
		for (int i = 0; i < names.length; i++) {
			if (values[i] != null && values[i] != 0) {
				where.append(" and ").append(names[i]).append(" = ?");
				args.add(values[i]);
			}
		}
		return first(where.append(")").toString(), "id desc", args.toArray());
	}

	private ContentValues putContentValues(SubmitItem item) {
		ContentValues cv = new ContentValues();
		cv.put("isCacheFun", item.getIsCacheFun());
		cv.put("isSave", item.getIsSave());
		cv.put("note", item.getNote());
		cv.put("orderId", item.getOrderId());
		cv.put("paramName", item.getParamName());
		cv.put("paramValue", item.getParamValue());
		cv.put("submitId", item.getSubmitId());
		cv.put("targetId", item.getTargetId());
		cv.put("type", item.getType());
		cv.put("paramStr", item.getParamStr());
		return cv;
	}

	private SubmitItem putSubmitItem(Cursor cursor) {
		SubmitItem item = new SubmitItem();
		item.setIsCacheFun(cursor.getInt(cursor.getColumnIndex("isCacheFun")));
		item.setIsSave(cursor.getInt(cursor.getColumnIndex("isSave")));
		item.setNote(cursor.getString(cursor.getColumnIndex("note")));
		if (!cursor.isNull(cursor.getColumnIndex("orderId"))) item.setOrderId(cursor.getInt(cursor.getColumnIndex("orderId")));
		item.setParamName(cursor.getString(cursor.getColumnIndex("paramName")));
		item.setParamValue(cursor.getString(cursor.getColumnIndex("paramValue")));
		if (!cursor.isNull(cursor.getColumnIndex("submitId"))) item.setSubmitId(cursor.getInt(cursor.getColumnIndex("submitId")));
		item.setTargetId(cursor.getString(cursor.getColumnIndex("targetId")));
		if (!cursor.isNull(cursor.getColumnIndex("type"))) item.setType(cursor.getInt(cursor.getColumnIndex("type")));
		item.setId(cursor.getInt(cursor.getColumnIndex("id")));
		item.setParamStr(cursor.getString(cursor.getColumnIndex("paramStr")));
		return item;
	}
}
