package com.privaria.zuimei.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.privaria.zuimei.order.bo.OrderCache;

import java.util.ArrayList;
import java.util.List;

/**
 * The ordered products of the init config (ORDER_CACHE).
 */
public class OrderCacheDB {
	private final DatabaseHelper openHelper;
	private final Context context;
	private final String table;

	public OrderCacheDB(Context context) {
		this(context, "ORDER_CACHE");
	}

	private OrderCacheDB(Context context, String table) {
		this.context = context;
		this.openHelper = DatabaseHelper.getInstance(context);
		this.table = table;
	}

	private List<OrderCache> list(String where, String orderBy, Object... args) {
		String[] values = new String[args.length];
		for (int i = 0; i < args.length; i++) {
			values[i] = String.valueOf(args[i]);
		}
		List<OrderCache> list = new ArrayList<OrderCache>();
		Cursor cursor = openHelper.query("select * from " + table + (where == null ? "" : " where " + where)
				+ (orderBy == null ? "" : " order by " + orderBy), values);
		while (cursor.moveToNext()) {
			list.add(putOrderCache(cursor));
		}
		cursor.close();
		return list;
	}

	private OrderCache first(String where, String orderBy, Object... args) {
		List<OrderCache> list = list(where, orderBy, args);
		return list.isEmpty() ? null : list.get(0);
	}

	public boolean isEmpty() {
		return list(null, null).isEmpty();
	}

	public void removeAll() {
		openHelper.delete(table, null, null);
	}

	public long insert(OrderCache cache) {
		return openHelper.insert(table, putContentValues(cache));
	}

	public List<OrderCache> findAll() {
		return list(null, "id");
	}

	private ContentValues putContentValues(OrderCache cache) {
		ContentValues cv = new ContentValues();
		cv.put("availableOrderQuantity", cache.getAvailableOrderQuantity());
		cv.put("orderProductId", cache.getOrderProductId());
		cv.put("orderProductName", cache.getOrderProductName());
		cv.put("orderQuantity", cache.getOrderQuantity());
		cv.put("periodDate", cache.getPeriodDate());
		cv.put("projectedInventoryQuantity", cache.getProjectedInventoryQuantity());
		cv.put("totalPrice", cache.getTotalPrice());
		cv.put("totalSales", cache.getTotalSales());
		cv.put("unitPrice", cache.getUnitPrice());
		return cv;
	}

	private OrderCache putOrderCache(Cursor cursor) {
		OrderCache cache = new OrderCache();
		cache.setAvailableOrderQuantity(cursor.getLong(cursor.getColumnIndex("availableOrderQuantity")));
		cache.setOrderProductId(cursor.getInt(cursor.getColumnIndex("orderProductId")));
		cache.setOrderProductName(cursor.getString(cursor.getColumnIndex("orderProductName")));
		cache.setOrderQuantity(cursor.getLong(cursor.getColumnIndex("orderQuantity")));
		cache.setPeriodDate(cursor.getString(cursor.getColumnIndex("periodDate")));
		cache.setProjectedInventoryQuantity(cursor.getLong(cursor.getColumnIndex("projectedInventoryQuantity")));
		cache.setTotalPrice(cursor.getString(cursor.getColumnIndex("totalPrice")));
		cache.setTotalSales(cursor.getLong(cursor.getColumnIndex("totalSales")));
		cache.setUnitPrice(cursor.getDouble(cursor.getColumnIndex("unitPrice")));
		cache.setId(cursor.getInt(cursor.getColumnIndex("id")));
		return cache;
	}
}
