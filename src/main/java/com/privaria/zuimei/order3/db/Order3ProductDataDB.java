/*
 * Stores and reads order product lines in the ORDER3_PRODUCT_DATA table through the helper from
 * DatabaseHelper.getInstance. Writes go through putContentValues, which maps every field except
 * id, and reads go through putOrder3ProductData, which takes columns by position, so both depend
 * on the table's column order. Two lookups return the lines of one order number, one of them
 * leaving out rows whose productId or unitId is 0. The remaining methods update one row by id, set
 * the current send count for a dataId, or empty the table.
 */
package com.privaria.zuimei.order3.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.privaria.zuimei.database.DatabaseHelper;
import com.privaria.zuimei.order3.bo.Order3ProductData;

import java.util.ArrayList;
import java.util.List;

public class Order3ProductDataDB {

	/**
	 * Obtained once in the constructor; every method below runs its SQL through it.
	 */
	private DatabaseHelper openHelper;

	public Order3ProductDataDB(Context mContext) {
		this.openHelper = DatabaseHelper.getInstance(mContext);
	}

	public void insertOrder(Order3ProductData order) {

		ContentValues contentValues = putContentValues(order);
		// id is not put in the values, so the new row's id is left to the table.
		openHelper.insert("ORDER3_PRODUCT_DATA", contentValues);

	}

	public List<Order3ProductData> findOrder3ProductDataByOrderNo(String orderNo) {
		List<Order3ProductData> orderList = new ArrayList<Order3ProductData>();
		StringBuffer sqlBuffer = new StringBuffer();

		// Single quotes in the order number are doubled so it stays one SQL literal, so A'1
		// becomes 'A''1'. A null orderNo becomes the text null through String.valueOf.
		sqlBuffer.append("select * from ").append("ORDER3_PRODUCT_DATA")
				.append(" where orderNo").append(" = ").append("'").append(String.valueOf(orderNo).replace("'", "''")).append("'");
		// These two conditions drop lines with productId 0 or unitId 0; the ContainPromotion
		// variant below has no such conditions and returns every line of the order.
		sqlBuffer.append(" and productId").append(" <> ").append(0);
		sqlBuffer.append(" and unitId").append(" <> ").append(0);

		Cursor cursor = openHelper.query(sqlBuffer.toString(), null);
		// Rows are mapped in the order the query returns them; with no match the list comes back
		// empty, never null.
		if (cursor.getCount() > 0) {
			while (cursor.moveToNext()) {
				orderList.add(putOrder3ProductData(cursor));
			}
		}
		cursor.close();
		return orderList;
	}

	public List<Order3ProductData> findOrder3ProductDataByOrderNoContainPromotion(String orderNo) {
		List<Order3ProductData> orderList = new ArrayList<Order3ProductData>();
		StringBuffer sqlBuffer = new StringBuffer();

		sqlBuffer.append("select * from ").append("ORDER3_PRODUCT_DATA")
				.append(" where orderNo").append(" = ").append("'").append(String.valueOf(orderNo).replace("'", "''")).append("'");

		Cursor cursor = openHelper.query(sqlBuffer.toString(), null);
		if (cursor.getCount() > 0) {
			while (cursor.moveToNext()) {
				orderList.add(putOrder3ProductData(cursor));
			}
		}
		cursor.close();
		return orderList;
	}

	public void updateOrder3ProductData(Order3ProductData order) {
		SQLiteDatabase database = openHelper.getWritableDatabase();
		// The row is matched by id alone; when getId() is null the clause reads id=null, which
		// matches no row in SQL.
		database.update("ORDER3_PRODUCT_DATA", putContentValues(order), "id=" + order.getId(), null);
	}

	public void updateOrder3ProductDataUnSendCount(int dataId, double unSendCount) {
		StringBuffer sqlBuffer = new StringBuffer();
		sqlBuffer.append("update ").append("ORDER3_PRODUCT_DATA");
		// The value is written into currentSendCount as quoted text, so 2.5 becomes '2.5', which
		// putOrder3ProductData later reads back with getString and parses. Every row with the
		// given dataId changes, not just one.
		sqlBuffer.append(" set currentSendCount").append(" = ").append("'").append(unSendCount).append("'");
		sqlBuffer.append(" where dataId").append("=").append(dataId);
		this.openHelper.execSQL(sqlBuffer.toString());

	}

	public void clearOrder3ProductData() {
		StringBuffer sqlBuffer = new StringBuffer();
		sqlBuffer.append("delete from ").append("ORDER3_PRODUCT_DATA");
		// With no where clause, every order product line is deleted.
		this.openHelper.execSQL(sqlBuffer.toString());

	}

	/**
	 * Builds an order product from the current row, reading the columns in table order.
	 */
	private Order3ProductData putOrder3ProductData(Cursor cursor) {
		// Positions must follow the table layout: 0 id, 1 dataId, 2 productId, 3 orderCount, and
		// on through 18 productName, the same order putContentValues writes after id. Amounts
		// stored as text are parsed; null or empty gives 0, and non-numeric text makes parseDouble
		// throw NumberFormatException.
		int i = 0;
		Order3ProductData order = new Order3ProductData();
		// Only id keeps a NULL column as null; the other integer fields are boxed straight from
		// getInt.
		order.setId(cursor.isNull(i) ? null : Integer.valueOf(cursor.getInt(i)));
		i++;
		order.setDataId(Integer.valueOf(cursor.getInt(i++)));
		order.setProductId(Integer.valueOf(cursor.getInt(i++)));

		String orderCount = cursor.getString(i++);
		order.setOrderCount(TextUtils.isEmpty(orderCount) ? 0d : Double.parseDouble(orderCount));

		String actualCount = cursor.getString(i++);
		order.setActualCount(TextUtils.isEmpty(actualCount) ? 0d : Double.parseDouble(actualCount));

		order.setProductUnit(cursor.getString(i++));
		order.setUnitId(Integer.valueOf(cursor.getInt(i++)));

		String orderPrice = cursor.getString(i++);
		order.setOrderPrice(TextUtils.isEmpty(orderPrice) ? 0d : Double.parseDouble(orderPrice));

		String orderAmount = cursor.getString(i++);
		order.setOrderAmount(TextUtils.isEmpty(orderAmount) ? 0d : Double.parseDouble(orderAmount));

		String actualAmount = cursor.getString(i++);
		order.setActualAmount(TextUtils.isEmpty(actualAmount) ? 0d : Double.parseDouble(actualAmount));

		order.setStatus(cursor.getString(i++));

		order.setIsOrderMain(Integer.valueOf(cursor.getInt(i++)));
		order.setPromotionId(Integer.valueOf(cursor.getInt(i++)));
		order.setMainProductId(Integer.valueOf(cursor.getInt(i++)));
		order.setOrderRemark(cursor.getString(i++));
		order.setOrderNo(cursor.getString(i++));

		String sendCount = cursor.getString(i++);
		order.setSendCount(TextUtils.isEmpty(sendCount) ? 0d : Double.parseDouble(sendCount));

		String csendCount = cursor.getString(i++);
		order.setCurrentSendCount(TextUtils.isEmpty(csendCount) ? 0d : Double.parseDouble(csendCount));
		order.setProductName(cursor.getString(i++));

		return order;
	}

	private ContentValues putContentValues(Order3ProductData order) {
		ContentValues contentValues = new ContentValues();
		contentValues.put("dataId", order.getDataId());
		contentValues.put("productId", order.getProductId());
		contentValues.put("orderCount", order.getOrderCount());
		contentValues.put("actualCount", order.getActualCount());
		contentValues.put("productUnit", order.getProductUnit());
		contentValues.put("unitId", order.getUnitId());
		contentValues.put("orderPrice", order.getOrderPrice());
		contentValues.put("orderAmount", order.getOrderAmount());
		contentValues.put("actualAmount", order.getActualAmount());
		contentValues.put("status", order.getStatus());
		contentValues.put("isOrderMain", order.getIsOrderMain());
		contentValues.put("promotionId", order.getPromotionId());
		contentValues.put("mainProductId", order.getMainProductId());
		contentValues.put("orderRemark", order.getOrderRemark());
		contentValues.put("orderNo", order.getOrderNo());
		contentValues.put("sendCount", order.getSendCount());
		contentValues.put("currentSendCount", order.getCurrentSendCount());
		contentValues.put("productName", order.getProductName());

		return contentValues;
	}
}
