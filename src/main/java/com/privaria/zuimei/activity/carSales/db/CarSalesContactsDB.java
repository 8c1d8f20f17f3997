package com.privaria.zuimei.activity.carSales.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.privaria.zuimei.activity.carSales.bo.CarSalesContact;
import com.privaria.zuimei.database.DatabaseHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * 车销联系人表(CAR_SALES_CONTACTS)操作
 */
public class CarSalesContactsDB {
	private DatabaseHelper openHelper;

	public CarSalesContactsDB(Context context) {
		openHelper = DatabaseHelper.getInstance(context);
	}

	public void insertCarSalesContact(CarSalesContact contact) {
		ContentValues cv = new ContentValues();
		cv.put("contactsId", contact.getContactsId());
		cv.put("storeId", contact.getStoreId());
		cv.put("userName", contact.getUserName());
		cv.put("userAddress", contact.getUserAddress());
		cv.put("userPhone1", contact.getUserPhone1());
		cv.put("userPhone2", contact.getUserPhone2());
		cv.put("userPhone3", contact.getUserPhone3());
		openHelper.insert("CAR_SALES_CONTACTS", cv);
	}

	/** 该客户的所有联系人 */
	public List<CarSalesContact> findAllCarSalesContactsByStoreId(String storeId) {
		List<CarSalesContact> list = new ArrayList<CarSalesContact>();
		Cursor cursor = openHelper.query("select * from CAR_SALES_CONTACTS where storeId = ?", new String[] { String.valueOf(storeId) });
		while (cursor.moveToNext()) {
			list.add(putCarSalesContact(cursor));
		}
		cursor.close();
		return list;
	}

	/** 该客户的某个联系人, 没有时为null */
	public CarSalesContact findCarSalesContactByContactsIdAndStoreId(int contactsId, String storeId) {
		CarSalesContact contact = null;
		Cursor cursor = openHelper.query("select * from CAR_SALES_CONTACTS where contactsId = ? and storeId = ?",
				new String[] { String.valueOf(contactsId), String.valueOf(storeId) });
		if (cursor.moveToNext()) {
			contact = putCarSalesContact(cursor);
		}
		cursor.close();
		return contact;
	}

	public void clearCarSalesContacts() {
		openHelper.delete("CAR_SALES_CONTACTS", null, null);
	}

	private CarSalesContact putCarSalesContact(Cursor c) {
		CarSalesContact contact = new CarSalesContact();
		contact.setId(c.getInt(c.getColumnIndex("id")));
		contact.setContactsId(c.getInt(c.getColumnIndex("contactsId")));
		contact.setStoreId(c.getString(c.getColumnIndex("storeId")));
		contact.setUserName(c.getString(c.getColumnIndex("userName")));
		contact.setUserAddress(c.getString(c.getColumnIndex("userAddress")));
		contact.setUserPhone1(c.getString(c.getColumnIndex("userPhone1")));
		contact.setUserPhone2(c.getString(c.getColumnIndex("userPhone2")));
		contact.setUserPhone3(c.getString(c.getColumnIndex("userPhone3")));
		return contact;
	}
}
