package com.privaria.zuimei.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.privaria.zuimei.bo.VisitStore;

import java.util.ArrayList;
import java.util.List;

/**
 * The stores of the visit ways (VISIT_STORE).
 */
public class VisitStoreDB {
	private final DatabaseHelper openHelper;
	private final Context context;
	private final String table;

	public VisitStoreDB(Context context) {
		this(context, "VISIT_STORE");
	}

	private VisitStoreDB(Context context, String table) {
		this.context = context;
		this.openHelper = DatabaseHelper.getInstance(context);
		this.table = table;
	}

	private List<VisitStore> list(String where, String orderBy, Object... args) {
		String[] values = new String[args.length];
		for (int i = 0; i < args.length; i++) {
			values[i] = String.valueOf(args[i]);
		}
		List<VisitStore> list = new ArrayList<VisitStore>();
		Cursor cursor = openHelper.query("select * from " + table + (where == null ? "" : " where " + where)
				+ (orderBy == null ? "" : " order by " + orderBy), values);
		while (cursor.moveToNext()) {
			list.add(putVisitStore(cursor));
		}
		cursor.close();
		return list;
	}

	private VisitStore first(String where, String orderBy, Object... args) {
		List<VisitStore> list = list(where, orderBy, args);
		return list.isEmpty() ? null : list.get(0);
	}

	public boolean isEmpty() {
		return list(null, null).isEmpty();
	}

	public void removeAll() {
		openHelper.delete(table, null, null);
	}

	public long insertVisitStore(VisitStore store) {
		return openHelper.insert(table, putContentValues(store));
	}

	public List<VisitStore> findAllVisitStoreList(int wayId, int planId) {
		return list("way_id = ? and plan_id = ?", "id", wayId, planId);
	}

	/** The stores of the ways in the comma list wayIds of plan planId. */
	public List<VisitStore> findAllVisitStoreList(String wayIds, int planId) {
		List<VisitStore> list = new ArrayList<VisitStore>();
		for (String wayId : wayIds.split(",")) {
			list.addAll(findAllVisitStoreList(Integer.parseInt(wayId.trim()), planId));
		}
		return list;
	}

	public VisitStore findVisitStore(int wayId, int targetId, int storeId, int planId) {
		return first("way_id = ? and targetid = ? and storeId = ? and plan_id = ?", null, wayId, targetId, storeId, planId);
	}

	public void updateVisitStoreById(VisitStore store) {
		openHelper.update(table, putContentValues(store), "id = ?", new String[]{String.valueOf(store.getId())});
	}

	/** Removes the stores of plan planId's ways in the comma list wayIds. */
	public void removeVisitStore(int planId, String wayIds) {
		for (String wayId : wayIds.split(",")) {
			openHelper.delete(table, "plan_id = ? and way_id = ?", new String[]{String.valueOf(planId), wayId.trim()});
		}
	}

	private ContentValues putContentValues(VisitStore store) {
		ContentValues cv = new ContentValues();
		cv.put("way_id", store.getWayId());
		cv.put("deleteDate", store.getDeleteDate());
		cv.put("submitDate", store.getSubmitDate());
		cv.put("submitNum", store.getSubmitNum());
		cv.put("isAddress", store.getIsAddress());
		cv.put("isCheck", store.getIsCheck());
		cv.put("isCheckin", store.getIsCheckin());
		cv.put("isCheckout", store.getIsCheckout());
		cv.put("isNewLoc", store.getIsNewLoc());
		cv.put("isNoWait", store.getIsNoWait());
		cv.put("lat", store.getLat());
		cv.put("locType", store.getLocType());
		cv.put("lon", store.getLon());
		cv.put("name", store.getName());
		cv.put("plan_id", store.getPlanId());
		cv.put("storeDistance", store.getStoreDistance());
		cv.put("storeId", store.getStoreId());
		cv.put("targetid", store.getTargetid());
		return cv;
	}

	private VisitStore putVisitStore(Cursor cursor) {
		VisitStore store = new VisitStore();
		store.setId(cursor.getInt(cursor.getColumnIndex("id")));
		store.setWayId(cursor.getInt(cursor.getColumnIndex("way_id")));
		store.setDeleteDate(cursor.getString(cursor.getColumnIndex("deleteDate")));
		store.setSubmitDate(cursor.getString(cursor.getColumnIndex("submitDate")));
		store.setSubmitNum(cursor.getInt(cursor.getColumnIndex("submitNum")));
		store.setIsAddress(cursor.getString(cursor.getColumnIndex("isAddress")));
		store.setIsCheck(cursor.getInt(cursor.getColumnIndex("isCheck")));
		store.setIsCheckin(cursor.getInt(cursor.getColumnIndex("isCheckin")));
		store.setIsCheckout(cursor.getInt(cursor.getColumnIndex("isCheckout")));
		store.setIsNewLoc(cursor.getString(cursor.getColumnIndex("isNewLoc")));
		store.setIsNoWait(cursor.getInt(cursor.getColumnIndex("isNoWait")));
		store.setLat(cursor.getString(cursor.getColumnIndex("lat")));
		store.setLocType(cursor.getString(cursor.getColumnIndex("locType")));
		store.setLon(cursor.getString(cursor.getColumnIndex("lon")));
		store.setName(cursor.getString(cursor.getColumnIndex("name")));
		store.setPlanId(cursor.getInt(cursor.getColumnIndex("plan_id")));
		store.setStoreDistance(cursor.getInt(cursor.getColumnIndex("storeDistance")));
		store.setStoreId(cursor.getInt(cursor.getColumnIndex("storeId")));
		store.setTargetid(cursor.getInt(cursor.getColumnIndex("targetid")));
		return store;
	}
}
