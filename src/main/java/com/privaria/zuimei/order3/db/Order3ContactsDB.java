package com.privaria.zuimei.order3.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.privaria.zuimei.database.DatabaseHelper;
import com.privaria.zuimei.order3.bo.Order3Contact;

import java.util.ArrayList;
import java.util.List;

/**
 * The contacts of the stores (ORDER3_CONTACTS).
 */
public class Order3ContactsDB {
	private final DatabaseHelper openHelper;

	public Order3ContactsDB(Context context) {
		openHelper = DatabaseHelper.getInstance(context);
	}

	private List<Order3Contact> list(String where, String... args) {
		List<Order3Contact> list = new ArrayList<Order3Contact>();
		Cursor cursor = openHelper.query("select * from ORDER3_CONTACTS where " + where + " order by id", args);
		while (cursor.moveToNext()) {
			Order3Contact contact = new Order3Contact();
			contact.setId(cursor.getInt(cursor.getColumnIndex("id")));
			contact.setOrderContactsId(cursor.getInt(cursor.getColumnIndex("orderContactsId")));
			contact.setStoreId(cursor.getString(cursor.getColumnIndex("storeId")));
			contact.setUserName(cursor.getString(cursor.getColumnIndex("userName")));
			contact.setUserAddress(cursor.getString(cursor.getColumnIndex("userAddress")));
			contact.setUserPhone1(cursor.getString(cursor.getColumnIndex("userPhone1")));
			contact.setUserPhone2(cursor.getString(cursor.getColumnIndex("userPhone2")));
			contact.setUserPhone3(cursor.getString(cursor.getColumnIndex("userPhone3")));
			list.add(contact);
		}
		cursor.close();
		return list;
	}

	public long insertOrderContants(Order3Contact contact) {
		ContentValues cv = new ContentValues();
		cv.put("orderContactsId", contact.getOrderContactsId());
		cv.put("storeId", contact.getStoreId());
		cv.put("userName", contact.getUserName());
		cv.put("userAddress", contact.getUserAddress());
		cv.put("userPhone1", contact.getUserPhone1());
		cv.put("userPhone2", contact.getUserPhone2());
		cv.put("userPhone3", contact.getUserPhone3());
		return openHelper.insert("ORDER3_CONTACTS", cv);
	}

	public List<Order3Contact> findAllOrderContactsByStoreId(String storeId) {
		return list("storeId = ?", String.valueOf(storeId));
	}

	public Order3Contact findOrderContactsByContactsIdAndStoreId(int contactsId, String storeId) {
		List<Order3Contact> list = list("orderContactsId = ? and storeId = ?", String.valueOf(contactsId), String.valueOf(storeId));
		return list.isEmpty() ? null : list.get(0);
	}

	public void clearOrderContacts() {
		openHelper.delete("ORDER3_CONTACTS", null, null);
	}
}
