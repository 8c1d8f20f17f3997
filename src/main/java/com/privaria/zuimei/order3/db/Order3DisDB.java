/*
 * Stores and reads ORDER3_DIS rows, each linking a productId to an organisation id, code and
 * level. Writes map fields by column name in putContentValues, and reads map a cursor row back by
 * position in putOrder3Dis. Lookups are by disId or by productId. Order3ProductCtrlDB uses the
 * productId lookup to filter product rows by the store's organisation code.
 */
package com.privaria.zuimei.order3.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.privaria.zuimei.database.DatabaseHelper;
import com.privaria.zuimei.order3.bo.Order3Dis;

import java.util.ArrayList;
import java.util.List;

/**
 * 订单产品
 */
public class Order3DisDB {

	private DatabaseHelper openHelper;

	public Order3DisDB(Context context) {
		openHelper = DatabaseHelper.getInstance(context);
	}

	/**
	 * 插入订单产品
	 * 
	 * @param disP
	 */
	public void insertOrderContants(Order3Dis disP) {
		ContentValues cv = putContentValues(disP);
		openHelper.insert("ORDER3_DIS", cv);
	}

	/**
	 * 根据disId查询 Order3Dis
	 * 
	 * @param disId
	 * @return
	 */
	public Order3Dis findOrder3DisByDisId(int disId) {
		// The disId integer is appended straight into the SQL. Only the first matching row is
		// mapped, and null is returned when none match.
		Order3Dis order3Dis = null;
		StringBuffer findSql = new StringBuffer();
		findSql.append("select * from ").append("ORDER3_DIS")
				.append(" where disId = ").append(disId);
		Cursor cursor = openHelper.query(findSql.toString(), null);
		if (cursor.getCount() > 0) {
			if (cursor.moveToNext()) {
				order3Dis = putOrder3Dis(cursor);
			}
		}
		cursor.close();
		return order3Dis;
	}

	/**
	 * 根据productId获得Order3Dis
	 * 
	 * @param productId
	 * @return
	 */
	public List<Order3Dis> findOrder3DisByProductId(int productId) {
		// Returns every row with this productId, or an empty list. An empty result is what lets
		// distControl in Order3ProductCtrlDB accept the product without filtering.
		List<Order3Dis> orderList = new ArrayList<Order3Dis>();
		StringBuffer findSql = new StringBuffer();
		findSql.append("select * from ").append("ORDER3_DIS")
				.append(" where productId = ").append(productId);
		Cursor cursor = openHelper.query(findSql.toString(), null);
		if (cursor.getCount() > 0) {
			while (cursor.moveToNext()) {
				Order3Dis disP = putOrder3Dis(cursor);
				orderList.add(disP);
			}
		}
		cursor.close();
		return orderList;
	}

	/**
	 * 清空 Order3Dis 表
	 */
	public void clearOrder3Dis() {
		StringBuffer sql = new StringBuffer();
		sql.append("delete from ").append("ORDER3_DIS");
		// Removes all rows but keeps the table.
		openHelper.execSQL(sql.toString());
	}

	private Order3Dis putOrder3Dis(Cursor cursor) {
		// Positional mapping: column 0 is the nullable id, then disId, productId, orgId, orgCode
		// and orgLevel, in the same order putContentValues uses.
		int index = 0;
		Order3Dis disP = new Order3Dis();

		disP.setId(cursor.isNull(index) ? null : cursor.getInt(index));
		index++;
		disP.setDisId(cursor.getInt(index++)); // disId
		disP.setProductId(cursor.getInt(index++)); // productId
		disP.setOrgId(cursor.getInt(index++));
		disP.setOrgCode(cursor.getString(index++));
		disP.setOrgLevel(cursor.getInt(index++));
		return disP;
	}

	private ContentValues putContentValues(Order3Dis orderP) {
		// Leaves the id column out, so the insert does not set it.
		ContentValues cv = new ContentValues();
		cv.put("disId", orderP.getDisId()); // disId
		cv.put("productId", orderP.getProductId()); // productId
		cv.put("orgId", orderP.getOrgId());
		cv.put("orgCode", orderP.getOrgCode());
		cv.put("orgLevel", orderP.getOrgLevel());
		return cv;
	}

}
