/*
 * Stores and reads orders in the ORDER3 table through the helper from DatabaseHelper.getInstance.
 * Writes go through putContentValues, which maps an order's fields to named columns. Reads go
 * through putOrder, which maps a cursor row back by column position. Queries return all orders,
 * only the combinable ones sorted by order number, or the first order with a given order number.
 * Updates match on orderId, and clearOrder empties the table.
 */
package com.privaria.zuimei.order3.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.privaria.zuimei.database.DatabaseHelper;
import com.privaria.zuimei.order3.bo.Order3;

import java.util.ArrayList;
import java.util.List;

/**
 * 订单
 */
public class Order3DB {

	/**
	 * Helper from DatabaseHelper.getInstance; each insert, query and delete in this class goes
	 * through it or its writable database.
	 */
	private DatabaseHelper openHelper;

	public Order3DB(Context context) {
		openHelper = DatabaseHelper.getInstance(context);
	}

	/**
	 * 插入订单
	 * 
	 * @param order
	 */
	public void insertOrder(Order3 order) {
		// 准备 会 插入的 容器
		ContentValues cv = putContentValues(order);
		// 插入
		openHelper.insert("ORDER3", cv);
	}

	/**
	 * 查询订单表
	 * 
	 * @return
	 */
	public List<Order3> findAllOrder() {
		// An empty table gives an empty list. There is no order clause, so rows come in whatever
		// order SQLite returns them.
		List<Order3> oList = new ArrayList<Order3>();
		StringBuffer findSql = new StringBuffer();// sql语句
		findSql.append("select * from ").append("ORDER3");
		Cursor cursor = openHelper.query(findSql.toString(), null);
		if (cursor.getCount() > 0) {
			while (cursor.moveToNext()) {
				Order3 order = putOrder(cursor);
				oList.add(order);
			}
		}
		cursor.close();
		return oList;
	}

	/**
	 * 查询可以组合的订单
	 * 
	 * @return
	 */
	public List<Order3> findCombineOrder() {
		List<Order3> orderList = new ArrayList<Order3>();
		StringBuffer findSql = new StringBuffer();// sql语句
		findSql.append("select * from ").append("ORDER3") // order表
				.append(" where isCommbine = 1") // 关联订单标志
				.append(" order by orderNo"); // 订单号排序
		Cursor cursor = openHelper.query(findSql.toString(), null);
		if (cursor.getCount() > 0) {
			while (cursor.moveToNext()) {
				Order3 order = putOrder(cursor);
				orderList.add(order);
			}
		}
		cursor.close();
		return orderList;
	}
	
	/**
	 * 根据orderNo获得对象
	 * @param orderNo
	 * @return
	 */
	public Order3 findOrder3ByOrderNoAndStoreId(String orderNo) {
		// Matches on orderNo alone, using a bound parameter rather than splicing the value into
		// the SQL. When several rows share the number, only the first row the cursor yields is
		// mapped. Null is returned when no row matches.
		Order3 order = null;
		StringBuffer sql = new StringBuffer();
		sql.append(" select * from ").append("ORDER3") // order表
				.append(" where orderNo = ?");
		SQLiteDatabase db = openHelper.getWritableDatabase();
		Cursor cursor = db.rawQuery(sql.toString(), new String[] { orderNo });
		if (cursor != null) {
			if (cursor.moveToNext()) {
				order = putOrder(cursor);
			}
			cursor.close();
		}
		return order;
	}

	/**
	 * 更新订单
	 * 
	 * @param order
	 */
	public void updateOrder3(Order3 order) {
		// The orderId is concatenated into the where clause; for example, orderId 42 gives
		// orderId=42. Every column from putContentValues is rewritten, so all rows carrying that
		// orderId receive the same values.
		String where = "orderId=" + order.getOrderId();
		SQLiteDatabase db = openHelper.getWritableDatabase();
		db.update("ORDER3", putContentValues(order), where, null);
	}

	/**
	 * 清空 Order 表
	 */
	public void clearOrder() {
		StringBuffer sql = new StringBuffer();
		sql.append("delete from ").append("ORDER3");
		// Removes every row but keeps the table.
		openHelper.execSQL(sql.toString());
	}

	/**
	 * 对象化 Order
	 * 
	 * @param cursor
	 * @return
	 */
	private Order3 putOrder(Cursor cursor) {
		// Reads by position, not by column name. Index 0 must be the nullable id, followed by the
		// fifteen columns in the same order putContentValues writes them. Adding or reordering
		// table columns shifts every later read.
		int index = 0;
		Order3 order = new Order3();

		// A NULL id stays null instead of becoming 0.
		order.setId(cursor.isNull(index) ? null : cursor.getInt(index));
		index++;
		order.setOrderId(cursor.getInt(index++)); // orderId
		order.setOrderNo(cursor.getString(index++));// 订单编号
		order.setStoreId(cursor.getString(index++));// 门店ID
		order.setStoreName(cursor.getString(index++));// 门店名称
		order.setContactId(cursor.getInt(index++)); // 联系人ID
		// Amounts are read as text and parsed. Null or empty text becomes 0, and text such as
		// "12.5" becomes 12.5. Non-numeric text makes Double.parseDouble throw
		// NumberFormatException.
		String orderAmount = cursor.getString(index++);// 订单金额
		order.setOrderAmount(TextUtils.isEmpty(orderAmount) ? 0 : Double
				.parseDouble(orderAmount));
		String actualAmount = cursor.getString(index++);// 实际支付金额
		order.setActualAmount(TextUtils.isEmpty(actualAmount) ? 0 : Double
				.parseDouble(actualAmount));
		String payAmount = cursor.getString(index++);// 付款金额
		order.setPayAmount(TextUtils.isEmpty(payAmount) ? 0 : Double
				.parseDouble(payAmount));
		String specialDiscount = cursor.getString(index++);// 订单特价优惠
		order.setOrderDiscount(TextUtils.isEmpty(specialDiscount) ? 0
				: Double.parseDouble(specialDiscount));
		String unPayAmount = cursor.getString(index++);// 未付款金额
		order.setUnPayAmount(TextUtils.isEmpty(unPayAmount) ? 0 : Double
				.parseDouble(unPayAmount));
		order.setNote(cursor.getString(index++));// 订单备注
		order.setIsPromotion(cursor.getInt(index++));// 是否促销
		order.setOrderTime(cursor.getString(index++));// 下单时间
		order.setOrderState(cursor.getString(index++));// 订单状态
		order.setIsCommbine(cursor.getInt(index++)); // 是否组合
		return order;
	}

	/**
	 * 准备 会 插入的 容器
	 * 
	 * @return
	 */
	private ContentValues putContentValues(Order3 order) {
		// The id column is not set, so inserts do not supply it and updates never change it.
		ContentValues cv = new ContentValues();
		cv.put("orderId", order.getOrderId()); // orderId
		cv.put("orderNo", order.getOrderNo()); // 订单编号
		cv.put("storeId", order.getStoreId());// 门店ID
		cv.put("storeName", order.getStoreName()); // 门店名称
		cv.put("contactId", order.getContactId()); // 联系人ID
		cv.put("orderAmount", order.getOrderAmount()); // 订单金额
		cv.put("actualAmount", order.getActualAmount()); // 实际支付金额
		cv.put("payAmount", order.getPayAmount()); // 付款金额
		cv.put("orderDiscount", order.getOrderDiscount()); // 订单特价优惠
		cv.put("unPayAmount", order.getUnPayAmount()); // 未付款金额
		cv.put("note", order.getNote()); // 订单备注
		cv.put("isPromotion", order.getIsPromotion()); // 是否促销
		cv.put("orderTime", order.getOrderTime()); // 下单时间
		cv.put("orderState", order.getOrderState()); // 订单状态
		cv.put("isCommbine", order.getIsCommbine()); // 是否组合
		return cv;
	}

}
