package com.privaria.zuimei.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.privaria.zuimei.bo.Submit;

import java.util.ArrayList;
import java.util.List;

/**
 * The saved forms (SUBMIT): a draft while state is 0; SUBMIT_ITEM holds their values.
 */
public class SubmitDB {
	private final DatabaseHelper openHelper;
	private final Context context;
	private final String table;

	public SubmitDB(Context context) {
		this(context, "SUBMIT");
	}

	private SubmitDB(Context context, String table) {
		this.context = context;
		this.openHelper = DatabaseHelper.getInstance(context);
		this.table = table;
	}

	private List<Submit> list(String where, String orderBy, Object... args) {
		String[] values = new String[args.length];
		for (int i = 0; i < args.length; i++) {
			values[i] = String.valueOf(args[i]);
		}
		List<Submit> list = new ArrayList<Submit>();
		Cursor cursor = openHelper.query("select * from " + table + (where == null ? "" : " where " + where)
				+ (orderBy == null ? "" : " order by " + orderBy), values);
		while (cursor.moveToNext()) {
			list.add(putSubmit(cursor));
		}
		cursor.close();
		return list;
	}

	private Submit first(String where, String orderBy, Object... args) {
		List<Submit> list = list(where, orderBy, args);
		return list.isEmpty() ? null : list.get(0);
	}

	public boolean isEmpty() {
		return list(null, null).isEmpty();
	}

	public void removeAll() {
		openHelper.delete(table, null, null);
	}

	public long insertSubmit(Submit submit) {
		return openHelper.insert(table, putContentValues(submit));
	}

	public void updateSubmit(Submit submit) {
		openHelper.update(table, putContentValues(submit), "id = ?", new String[]{String.valueOf(submit.getId())});
	}

	public Submit findSubmitById(int id) {
		return first("id = ?", null, id);
	}

	/** The forms saved under the form parentId, e.g. the links of a table row. */
	public List<Submit> findAllSubmitDataByStateAndTargetId(int state, Integer targetId) {
		return list("state = ? and targetid = ?", "id", state, targetId);
	}

	public List<Submit> findSubmitByParentId(int parentId) {
		return list("parentId = ?", "id", parentId);
	}

	public void deleteSubmitById(int id) {
		openHelper.delete(table, "id = ?", new String[]{String.valueOf(id)});
		openHelper.delete("SUBMIT_ITEM", "submitId = ?", new String[]{String.valueOf(id)});
	}

	public void updateTargetType(int id, int targetType) {
		ContentValues cv = new ContentValues();
		cv.put("targetType", targetType);
		openHelper.update(table, cv, "id = ?", new String[]{String.valueOf(id)});
	}

	public void updateState(int id, int state) {
		ContentValues cv = new ContentValues();
		cv.put("state", state);
		openHelper.update(table, cv, "id = ?", new String[]{String.valueOf(id)});
	}

	/** The where clause and its values for a form of plan, way, store, target and menu type; a null or 0 key (none given, as a screen's getInt reads it) matches any. */
	private static String keys(List<Object> args, Integer planId, Integer wayId, Integer storeId, Integer targetId, Integer menuType) {
		StringBuilder where = new StringBuilder("1 = 1");
		String[] names = {"planId", "wayId", "storeId", "targetid", "menuType"};
		Integer[] values = {planId, wayId, storeId, targetId, menuType};
		for (int i = 0; i < names.length; i++) {
			if (values[i] != null && values[i] != 0) {
				where.append(" and ").append(names[i]).append(" = ?");
				args.add(values[i]);
			}
		}
		return where.toString();
	}

	/** The id of the latest form of these keys, 0 for none. */
	public int selectSubmitId(Integer planId, Integer wayId, Integer storeId, Integer targetId, Integer menuType) {
		List<Object> args = new ArrayList<Object>();
		Submit submit = first(keys(args, planId, wayId, storeId, targetId, menuType), "id desc", args.toArray());
		return submit == null ? 0 : submit.getId();
	}

	/** The id of the latest form of these keys in state, 0 for none. */
	public int selectSubmitIdNotCheckOut(Integer planId, Integer wayId, Integer storeId, Integer targetId, Integer menuType, int state) {
		List<Object> args = new ArrayList<Object>();
		String where = keys(args, planId, wayId, storeId, targetId, menuType) + " and state = ?";
		args.add(state);
		Submit submit = first(where, "id desc", args.toArray());
		return submit == null ? 0 : submit.getId();
	}

	private ContentValues putContentValues(Submit submit) {
		ContentValues cv = new ContentValues();
		cv.put("doubleId", submit.getDoubleId());
		cv.put("menuId", submit.getMenuId());
		cv.put("menuName", submit.getMenuName());
		cv.put("menuType", submit.getMenuType());
		cv.put("modType", submit.getModType());
		cv.put("parentId", submit.getParentId());
		cv.put("planId", submit.getPlanId());
		cv.put("state", submit.getState());
		cv.put("storeId", submit.getStoreId());
		cv.put("storeName", submit.getStoreName());
		cv.put("targetType", submit.getTargetType());
		cv.put("targetid", submit.getTargetid());
		cv.put("timestamp", submit.getTimestamp());
		cv.put("wayId", submit.getWayId());
		cv.put("wayName", submit.getWayName());
		cv.put("checkinGis", submit.getCheckinGis());
		return cv;
	}

	private Submit putSubmit(Cursor cursor) {
		Submit submit = new Submit();
		if (!cursor.isNull(cursor.getColumnIndex("doubleId"))) submit.setDoubleId(cursor.getInt(cursor.getColumnIndex("doubleId")));
		submit.setMenuId(cursor.getInt(cursor.getColumnIndex("menuId")));
		submit.setMenuName(cursor.getString(cursor.getColumnIndex("menuName")));
		if (!cursor.isNull(cursor.getColumnIndex("menuType"))) submit.setMenuType(cursor.getInt(cursor.getColumnIndex("menuType")));
		if (!cursor.isNull(cursor.getColumnIndex("modType"))) submit.setModType(cursor.getInt(cursor.getColumnIndex("modType")));
		submit.setParentId(cursor.getInt(cursor.getColumnIndex("parentId")));
		if (!cursor.isNull(cursor.getColumnIndex("planId"))) submit.setPlanId(cursor.getInt(cursor.getColumnIndex("planId")));
		submit.setState(cursor.getInt(cursor.getColumnIndex("state")));
		if (!cursor.isNull(cursor.getColumnIndex("storeId"))) submit.setStoreId(cursor.getInt(cursor.getColumnIndex("storeId")));
		submit.setStoreName(cursor.getString(cursor.getColumnIndex("storeName")));
		if (!cursor.isNull(cursor.getColumnIndex("targetType"))) submit.setTargetType(cursor.getInt(cursor.getColumnIndex("targetType")));
		if (!cursor.isNull(cursor.getColumnIndex("targetid"))) submit.setTargetid(cursor.getInt(cursor.getColumnIndex("targetid")));
		submit.setTimestamp(cursor.getString(cursor.getColumnIndex("timestamp")));
		if (!cursor.isNull(cursor.getColumnIndex("wayId"))) submit.setWayId(cursor.getInt(cursor.getColumnIndex("wayId")));
		submit.setWayName(cursor.getString(cursor.getColumnIndex("wayName")));
		submit.setCheckinGis(cursor.getString(cursor.getColumnIndex("checkinGis")));
		submit.setId(cursor.getInt(cursor.getColumnIndex("id")));
		return submit;
	}
}
