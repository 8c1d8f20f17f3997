package com.privaria.zuimei.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.privaria.zuimei.order2.bo.OrderContacts;

import java.util.ArrayList;
import java.util.List;

/**
 * The contacts of the stores for orders (ORDER_CONTACTS).
 */
public class OrderContactsDB {
	private final DatabaseHelper openHelper;
	private final Context context;
	private final String table;

	public OrderContactsDB(Context context) {
		this(context, "ORDER_CONTACTS");
	}

	private OrderContactsDB(Context context, String table) {
		this.context = context;
		this.openHelper = DatabaseHelper.getInstance(context);
		this.table = table;
	}

	private List<OrderContacts> list(String where, String orderBy, Object... args) {
		String[] values = new String[args.length];
		for (int i = 0; i < args.length; i++) {
			values[i] = String.valueOf(args[i]);
		}
		List<OrderContacts> list = new ArrayList<OrderContacts>();
		Cursor cursor = openHelper.query("select * from " + table + (where == null ? "" : " where " + where)
				+ (orderBy == null ? "" : " order by " + orderBy), values);
		while (cursor.moveToNext()) {
			list.add(putOrderContacts(cursor));
		}
		cursor.close();
		return list;
	}

	private OrderContacts first(String where, String orderBy, Object... args) {
		List<OrderContacts> list = list(where, orderBy, args);
		return list.isEmpty() ? null : list.get(0);
	}

	public boolean isEmpty() {
		return list(null, null).isEmpty();
	}

	public void removeAll() {
		openHelper.delete(table, null, null);
	}

	public long insertOrderContants(OrderContacts contacts) {
		return openHelper.insert(table, putContentValues(contacts));
	}

	public List<OrderContacts> findAllOrderContactsByStoreId(String storeId) {
		return list("storeId = ?", "id", storeId);
	}

	public OrderContacts findOrderContactsByContactsIdAndStoreId(int contactsId, String storeId) {
		return first("orderContactsId = ? and storeId = ?", null, contactsId, storeId);
	}

	public void clearOrderContacts() {
		removeAll();
	}

	private ContentValues putContentValues(OrderContacts contacts) {
		ContentValues cv = new ContentValues();
		cv.put("orderContactsId", contacts.getOrderContactsId());
		cv.put("storeId", contacts.getStoreId());
		cv.put("userName", contacts.getUserName());
		cv.put("userAddress", contacts.getUserAddress());
		cv.put("userPhone1", contacts.getUserPhone1());
		cv.put("userPhone2", contacts.getUserPhone2());
		cv.put("userPhone3", contacts.getUserPhone3());
		return cv;
	}

	private OrderContacts putOrderContacts(Cursor cursor) {
		OrderContacts contacts = new OrderContacts();
		contacts.setId(cursor.getInt(cursor.getColumnIndex("id")));
		contacts.setOrderContactsId(cursor.getInt(cursor.getColumnIndex("orderContactsId")));
		contacts.setStoreId(cursor.getString(cursor.getColumnIndex("storeId")));
		contacts.setUserName(cursor.getString(cursor.getColumnIndex("userName")));
		contacts.setUserAddress(cursor.getString(cursor.getColumnIndex("userAddress")));
		contacts.setUserPhone1(cursor.getString(cursor.getColumnIndex("userPhone1")));
		contacts.setUserPhone2(cursor.getString(cursor.getColumnIndex("userPhone2")));
		contacts.setUserPhone3(cursor.getString(cursor.getColumnIndex("userPhone3")));
		return contacts;
	}
}
