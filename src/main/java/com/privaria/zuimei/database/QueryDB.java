package com.privaria.zuimei.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.privaria.zuimei.bo.Query;

import java.util.ArrayList;
import java.util.List;

/**
 * The search values last used in the table lists (QUERY).
 */
public class QueryDB {
	private final DatabaseHelper openHelper;
	private final Context context;
	private final String table;

	public QueryDB(Context context) {
		this(context, "QUERY");
	}

	private QueryDB(Context context, String table) {
		this.context = context;
		this.openHelper = DatabaseHelper.getInstance(context);
		this.table = table;
	}

	private List<Query> list(String where, String orderBy, Object... args) {
		String[] values = new String[args.length];
		for (int i = 0; i < args.length; i++) {
			values[i] = String.valueOf(args[i]);
		}
		List<Query> list = new ArrayList<Query>();
		Cursor cursor = openHelper.query("select * from " + table + (where == null ? "" : " where " + where)
				+ (orderBy == null ? "" : " order by " + orderBy), values);
		while (cursor.moveToNext()) {
			list.add(putQuery(cursor));
		}
		cursor.close();
		return list;
	}

	private Query first(String where, String orderBy, Object... args) {
		List<Query> list = list(where, orderBy, args);
		return list.isEmpty() ? null : list.get(0);
	}

	public boolean isEmpty() {
		return list(null, null).isEmpty();
	}

	public void removeAll() {
		openHelper.delete(table, null, null);
	}

	public long insertQuery(Query query) {
		return openHelper.insert(table, putContentValues(query));
	}

	public List<Query> findQueryList(int targetId) {
		return list("targetId = ?", "id", targetId);
	}

	/** The conditions the user set for the list of module menuId. */
	public List<Query> findQueryByMid(int menuId) {
		return findQueryList(menuId);
	}

	public void removeQuery(int targetId) {
		openHelper.delete(table, "targetId = ?", new String[]{String.valueOf(targetId)});
	}

	private ContentValues putContentValues(Query query) {
		ContentValues cv = new ContentValues();
		cv.put("targetId", query.getTargetId());
		cv.put("funcId", query.getFuncId());
		cv.put("value", query.getValue());
		return cv;
	}

	private Query putQuery(Cursor cursor) {
		Query query = new Query();
		query.setTargetId(cursor.getInt(cursor.getColumnIndex("targetId")));
		query.setId(cursor.getInt(cursor.getColumnIndex("id")));
		query.setFuncId(cursor.getString(cursor.getColumnIndex("funcId")));
		query.setValue(cursor.getString(cursor.getColumnIndex("value")));
		return query;
	}
}
