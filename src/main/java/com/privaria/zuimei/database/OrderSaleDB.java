package com.privaria.zuimei.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.privaria.zuimei.order.bo.OrderItem;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The sales entered for a store and not yet reported (ORDER_SALE): each row one product sold, its
 * price and quantity as JSON; the row id is the item's id.
 */
public class OrderSaleDB {
	private final DatabaseHelper openHelper;

	public OrderSaleDB(Context context) {
		openHelper = DatabaseHelper.getInstance(context);
	}

	public List<OrderItem> getAll(String storeId) {
		List<OrderItem> list = new ArrayList<OrderItem>();
		Cursor cursor = openHelper.query("select id, data from ORDER_SALE where storeId = ? order by id",
				new String[] { String.valueOf(storeId) });
		while (cursor.moveToNext()) {
			try {
				JSONObject json = new JSONObject(cursor.getString(1));
				OrderItem item = new OrderItem();
				item.setId(cursor.getInt(0));
				item.setProductId(json.optInt("productId"));
				item.setName(json.optString("name"));
				item.setPrice(json.optDouble("price"));
				item.setSales(json.optLong("sales"));
				list.add(item);
			} catch (JSONException e) {
				// a row that isn't JSON is no sale
			}
		}
		cursor.close();
		return list;
	}

	/** Stores item for the store: a new row when its id is 0, else in place of row id. */
	public void save(String storeId, OrderItem item) throws JSONException {
		ContentValues cv = new ContentValues();
		cv.put("storeId", storeId);
		cv.put("data", new JSONObject().put("productId", item.getProductId()).put("name", item.getName())
				.put("price", item.getPrice()).put("sales", item.getSales()).toString());
		if (item.getId() == 0) {
			openHelper.insert("ORDER_SALE", cv);
		} else {
			openHelper.getWritableDatabase().update("ORDER_SALE", cv, "id = ?", new String[] { String.valueOf(item.getId()) });
		}
	}

	public void deleteAll(String storeId) {
		openHelper.delete("ORDER_SALE", "storeId = ?", new String[] { String.valueOf(storeId) });
	}
}
