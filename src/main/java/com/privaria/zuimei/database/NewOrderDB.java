package com.privaria.zuimei.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.privaria.zuimei.order2.bo.NewOrder;
import com.privaria.zuimei.order2.bo.Order2;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * The order each store is being given on this phone (NEW_ORDER), the order kept serialized.
 */
public class NewOrderDB {
	private final DatabaseHelper openHelper;

	public NewOrderDB(Context context) {
		openHelper = DatabaseHelper.getInstance(context);
	}

	private static byte[] bytes(Order2 order) {
		try {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			ObjectOutputStream objects = new ObjectOutputStream(out);
			objects.writeObject(order);
			objects.close();
			return out.toByteArray();
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
	}

	private ContentValues values(NewOrder newOrder) {
		ContentValues cv = new ContentValues();
		cv.put("storeId", newOrder.getStoreId());
		cv.put("orderData", newOrder.getOrder() == null ? null : bytes(newOrder.getOrder()));
		return cv;
	}

	public long insertNewOrder(NewOrder newOrder) {
		return openHelper.insert("NEW_ORDER", values(newOrder));
	}

	/** The store's order, or null when it has none. */
	public NewOrder findNewOrderByStoreId(String storeId) {
		List<NewOrder> list = list("where storeId = ?", String.valueOf(storeId));
		return list.isEmpty() ? null : list.get(0);
	}

	/** Every store's order. */
	public List<NewOrder> findAllNewOrder() {
		return list("order by id");
	}

	private List<NewOrder> list(String where, String... args) {
		List<NewOrder> list = new ArrayList<NewOrder>();
		Cursor cursor = openHelper.query("select id, storeId, orderData from NEW_ORDER " + where, args);
		while (cursor.moveToNext()) {
			NewOrder newOrder = new NewOrder();
			newOrder.setId(cursor.getInt(0));
			newOrder.setStoreId(cursor.getString(1));
			byte[] data = cursor.getBlob(2);
			if (data != null) {
				try {
					newOrder.setOrder((Order2) new ObjectInputStream(new ByteArrayInputStream(data)).readObject());
				} catch (Exception e) {
					// an order that can't be read is no order
				}
			}
			list.add(newOrder);
		}
		cursor.close();
		return list;
	}

	public void updateNewOrder(NewOrder newOrder) {
		openHelper.getWritableDatabase().update("NEW_ORDER", values(newOrder), "id = ?",
				new String[] { String.valueOf(newOrder.getId()) });
	}

	public void deleteNewOrder(String storeId) {
		openHelper.delete("NEW_ORDER", "storeId = ?", new String[] { String.valueOf(storeId) });
	}
}
