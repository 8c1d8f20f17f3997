package com.privaria.zuimei.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.privaria.zuimei.bo.PushItem;

import java.util.ArrayList;
import java.util.List;

/**
 * The parts of the pushed messages (PUSH_ITEM).
 */
public class PushItemDB {
	private final DatabaseHelper openHelper;
	private final Context context;
	private final String table;

	public PushItemDB(Context context) {
		this(context, "PUSH_ITEM");
	}

	private PushItemDB(Context context, String table) {
		this.context = context;
		this.openHelper = DatabaseHelper.getInstance(context);
		this.table = table;
	}

	private ArrayList<PushItem> list(String where, String orderBy, Object... args) {
		String[] values = new String[args.length];
		for (int i = 0; i < args.length; i++) {
			values[i] = String.valueOf(args[i]);
		}
		ArrayList<PushItem> list = new ArrayList<PushItem>();
		Cursor cursor = openHelper.query("select * from " + table + (where == null ? "" : " where " + where)
				+ (orderBy == null ? "" : " order by " + orderBy), values);
		while (cursor.moveToNext()) {
			list.add(putPushItem(cursor));
		}
		cursor.close();
		return list;
	}

	private PushItem first(String where, String orderBy, Object... args) {
		List<PushItem> list = list(where, orderBy, args);
		return list.isEmpty() ? null : list.get(0);
	}

	public boolean isEmpty() {
		return list(null, null).isEmpty();
	}

	public void removeAll() {
		openHelper.delete(table, null, null);
	}

	public long insert(PushItem item) {
		return openHelper.insert(table, putContentValues(item));
	}

	public ArrayList<PushItem> findPushItemByMsgId(String msgId) {
		return list("msgId = ?", "id", msgId);
	}

	private ContentValues putContentValues(PushItem item) {
		ContentValues cv = new ContentValues();
		cv.put("content", item.getContent());
		cv.put("msgId", item.getMsgId());
		cv.put("status", item.getStatus());
		cv.put("type", item.getType());
		return cv;
	}

	private PushItem putPushItem(Cursor cursor) {
		PushItem item = new PushItem();
		item.setId(cursor.getInt(cursor.getColumnIndex("id")));
		item.setContent(cursor.getString(cursor.getColumnIndex("content")));
		item.setMsgId(cursor.getString(cursor.getColumnIndex("msgId")));
		item.setStatus(cursor.getString(cursor.getColumnIndex("status")));
		item.setType(cursor.getInt(cursor.getColumnIndex("type")));
		return item;
	}
}
