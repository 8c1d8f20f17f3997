/*
 * Stores and reads ORDER3_PRODUCT_CONF rows, which describe a dictionary table by name, data id
 * column, columns, the name of its next table, a display name and a type. Type 1 rows are looked
 * up by table name or by a NULL next value. findUnitProductConf returns the first type 2 row, and
 * findListByType lists all rows of one type. Fields go out through putContentValues by column name
 * and come back through putProductConf by position; delete empties the table.
 */
package com.privaria.zuimei.order3.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.privaria.zuimei.database.DatabaseHelper;
import com.privaria.zuimei.order3.bo.Order3ProductConf;

import java.util.ArrayList;
import java.util.List;

/**
 * 产品配置的数据库操作类
 */
public class Order3ProductConfDB {

	private DatabaseHelper openHelper;

	public Order3ProductConfDB(Context context) {
		openHelper = DatabaseHelper.getInstance(context);
	}

	/**
	 * 添加
	 * 
	 * @param productConf
	 * @return
	 */
	public Long insert(Order3ProductConf productConf) {
		// Returns the row id from SQLiteDatabase.insert, which is -1 when the insert fails, boxed
		// into a Long.
		SQLiteDatabase db = openHelper.getWritableDatabase();
		return db.insert("ORDER3_PRODUCT_CONF", null,
				putContentValues(productConf));
	}

	/**
	 * 查找最底层的产品的级别
	 * 
	 * @return
	 */
	public Order3ProductConf findLastProductConf() {
		// Takes the first type 1 row whose next column is NULL, or returns null if there is none.
		// That column is NULL only when the object's next was null at insert, because
		// putContentValues writes it unchanged.
		Order3ProductConf pConf = null;
		StringBuffer sql = new StringBuffer();
		sql.append(" select * from ").append("ORDER3_PRODUCT_CONF")
				.append(" where next is null ") // 下级表名为空
				.append(" and type = ").append(1);
		Cursor cursor = openHelper.query(sql.toString(), null);

		if (cursor != null) {
			if (cursor.moveToNext()) {
				pConf = putProductConf(cursor);
			}
			cursor.close();
		}
		return pConf;
	}

	/**
	 * 根据数据表查询单个
	 * 
	 * @param tableName
	 * @return
	 */
	public Order3ProductConf findProductConfByTableName(String tableName) {
		Order3ProductConf pConf = null;
		StringBuffer sql = new StringBuffer();
		// The table name is bound as a parameter, while the type filter is fixed at 1. Only the
		// first match is returned, or null.
		sql.append(" select * from ").append("ORDER3_PRODUCT_CONF")
				.append(" where dict_table = ?")
				.append(" and type = ").append(1);
		SQLiteDatabase db = openHelper.getWritableDatabase();
		Cursor cursor = db.rawQuery(sql.toString(), new String[] { tableName });
		if (cursor != null) {
			if (cursor.moveToNext()) {
				pConf = putProductConf(cursor);
			}
			cursor.close();
		}
		return pConf;
	}

	/**
	 * 根据next属性查找对象
	 * 
	 * @param next
	 * @return
	 */
	public Order3ProductConf findProductConfByNext(String next) {
		Order3ProductConf pConf = null;
		StringBuffer sql = new StringBuffer();
		// The argument is matched against dict_table, the same query as
		// findProductConfByTableName. Passing one row's next value therefore returns the type 1
		// row whose dict_table equals it.
		sql.append(" select * from ").append("ORDER3_PRODUCT_CONF")
				.append(" where dict_table  =  ?")
				.append(" and type = ").append(1);
		SQLiteDatabase db = openHelper.getWritableDatabase();
		Cursor cursor = db.rawQuery(sql.toString(), new String[] { next });
		if (cursor != null) {
			if (cursor.moveToNext()) {
				pConf = putProductConf(cursor);
			}
			cursor.close();
		}
		return pConf;
	}
	
	/**
	 * 获取单位对象
	 * @return
	 */
	public Order3ProductConf findUnitProductConf() {
		Order3ProductConf pConf = null;
		StringBuffer sql = new StringBuffer();
		// Only the first row of type 2 is mapped; null is returned when there is none.
		sql.append(" select * from ").append("ORDER3_PRODUCT_CONF")
		.append(" where type =  ").append(2);
		Cursor cursor = openHelper.query(sql.toString(), null);
		if (cursor != null) {
			if (cursor.moveToNext()) {
				pConf = putProductConf(cursor);
			}
			cursor.close();
		}
		return pConf;
	}
	
	
	/**
	 * 根据类型查询
	 * 
	 * @param type
	 * @return
	 */
	public List<Order3ProductConf> findListByType(int type) {
		// Returns every row of the given type, or an empty list when none match.
		List<Order3ProductConf> pConfList = new ArrayList<Order3ProductConf>();
		StringBuffer sql = new StringBuffer();
		sql.append(" select * from ").append("ORDER3_PRODUCT_CONF") // 产品配置表
				.append(" where type =  ").append(type);
		Cursor cursor = openHelper.query(sql.toString(), null);
		if (cursor != null) {
			while (cursor.moveToNext()) {
				Order3ProductConf pConf = putProductConf(cursor);
				pConfList.add(pConf);
			}
			cursor.close();
		}
		return pConfList;
	}

	/**
	 * 删除数据
	 */
	public void delete() {
		// Passes no where clause and no arguments, so no row filter is applied.
		openHelper.delete("ORDER3_PRODUCT_CONF", null, null);
	}

	/**
	 * 对象化 Order3ProductConf
	 * 
	 * @param cursor
	 * @return
	 */
	private Order3ProductConf putProductConf(Cursor cursor) {
		// Positional mapping: column 0 is the nullable id, then dict_table, dict_data_id,
		// dictCols, next, name and type, in the same order as putContentValues.
		int index = 0;
		Order3ProductConf pConf = new Order3ProductConf();
		pConf.setId(cursor.isNull(index) ? null : Integer.valueOf(cursor.getInt(index)));
		index++;
		pConf.setDictTable(cursor.getString(index++));
		pConf.setDictDataId(cursor.getString(index++));
		pConf.setDictCols(cursor.getString(index++));
		pConf.setNext(cursor.getString(index++));
		pConf.setName(cursor.getString(index++));
		pConf.setType(cursor.getInt(index++));
		return pConf;
	}

	private ContentValues putContentValues(Order3ProductConf pConf) {
		// Omits the id. A null string such as next is stored as NULL, which findLastProductConf
		// relies on.
		ContentValues cv = new ContentValues();
		cv.put("dict_table", pConf.getDictTable());
		cv.put("dict_data_id", pConf.getDictDataId());
		cv.put("dictCols", pConf.getDictCols());
		cv.put("next", pConf.getNext());
		cv.put("name", pConf.getName());
		cv.put("type", pConf.getType());
		return cv;
	}

}
