package com.privaria.zuimei.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.privaria.zuimei.bo.OrgStore;

import java.util.ArrayList;
import java.util.List;

/**
 * The stores of the organisation (ORG_STORE).
 */
public class OrgStoreDB {
	private final DatabaseHelper openHelper;
	private final Context context;
	private final String table;

	public OrgStoreDB(Context context) {
		this(context, "ORG_STORE");
	}

	private OrgStoreDB(Context context, String table) {
		this.context = context;
		this.openHelper = DatabaseHelper.getInstance(context);
		this.table = table;
	}

	private List<OrgStore> list(String where, String orderBy, Object... args) {
		String[] values = new String[args.length];
		for (int i = 0; i < args.length; i++) {
			values[i] = String.valueOf(args[i]);
		}
		List<OrgStore> list = new ArrayList<OrgStore>();
		Cursor cursor = openHelper.query("select * from " + table + (where == null ? "" : " where " + where)
				+ (orderBy == null ? "" : " order by " + orderBy), values);
		while (cursor.moveToNext()) {
			list.add(putOrgStore(cursor));
		}
		cursor.close();
		return list;
	}

	private OrgStore first(String where, String orderBy, Object... args) {
		List<OrgStore> list = list(where, orderBy, args);
		return list.isEmpty() ? null : list.get(0);
	}

	public boolean isEmpty() {
		return list(null, null).isEmpty();
	}

	public void removeAll() {
		openHelper.delete(table, null, null);
	}

	public void insertOrgStore(OrgStore store) {
		openHelper.insert(table, putContentValues(store));
	}

	public void removeByStoreId(String storeId) {
		openHelper.delete(table, "storeId = ?", new String[]{storeId});
	}

	public OrgStore findOrgStoreByStoreId(String storeId) {
		return first("storeId = ?", null, storeId);
	}

	/** The stores whose ids are in the comma list storeIds. */
	public List<OrgStore> findOrgListByStoreId(String storeIds) {
		List<OrgStore> list = new ArrayList<OrgStore>();
		if (storeIds == null) {
			return list;
		}
		for (String id : storeIds.split(",")) {
			OrgStore store = findOrgStoreByStoreId(id.trim());
			if (store != null) {
				list.add(store);
			}
		}
		return list;
	}

	public List<OrgStore> findAllOrgStoreList() {
		return list("storeId <> -999", "storeName");
	}

	private ContentValues putContentValues(OrgStore store) {
		ContentValues cv = new ContentValues();
		cv.put("level", store.getLevel());
		cv.put("orgCode", store.getOrgCode());
		cv.put("orgId", store.getOrgId());
		cv.put("storeId", store.getStoreId());
		cv.put("storeLat", store.getStoreLat());
		cv.put("storeLon", store.getStoreLon());
		cv.put("storeName", store.getStoreName());
		return cv;
	}

	private OrgStore putOrgStore(Cursor cursor) {
		OrgStore store = new OrgStore();
		store.setId(cursor.getInt(cursor.getColumnIndex("id")));
		store.setLevel(cursor.getInt(cursor.getColumnIndex("level")));
		store.setOrgCode(cursor.getString(cursor.getColumnIndex("orgCode")));
		store.setOrgId(cursor.getInt(cursor.getColumnIndex("orgId")));
		store.setStoreId(cursor.getInt(cursor.getColumnIndex("storeId")));
		store.setStoreLat(cursor.getDouble(cursor.getColumnIndex("storeLat")));
		store.setStoreLon(cursor.getDouble(cursor.getColumnIndex("storeLon")));
		store.setStoreName(cursor.getString(cursor.getColumnIndex("storeName")));
		return store;
	}
}
