/*
 * Stores ProductConf rows in the PSS_PRODUCT_CONF table through the helper from
 * DatabaseHelper.getInstance. insert turns a ProductConf into column values. findList maps every
 * row back into ProductConf objects, and delete empties the whole table.
 */
package com.privaria.zuimei.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.privaria.zuimei.order.bo.ProductConf;

import java.util.ArrayList;
import java.util.List;

public class PSSProductConfDB {
	private String TAG = "PSSProductDB";
	private DatabaseHelper openHelper;

	public PSSProductConfDB(Context context) {
		openHelper = DatabaseHelper.getInstance(context);
	}

	/**
	 * Returns the new row id from SQLiteDatabase.insert, which is -1 when the insert fails; no id
	 * is put, so the table supplies it.
	 */
	public Long insert(ProductConf info) {
		SQLiteDatabase db = openHelper.getWritableDatabase();
		Long id = db.insert("PSS_PRODUCT_CONF", null,
				putContentValues(info));
		Log.d(TAG + "===保存任务==>", "id = " + id);
		return id;
	}

	public List<ProductConf> findList() {
		List<ProductConf> list = new ArrayList<ProductConf>();
		Cursor cursor = openHelper.query("PSS_PRODUCT_CONF", null,
				null, null, null, null, null);
		// A null cursor yields an empty list; otherwise every row is read before the cursor is
		// closed.
		if (null != cursor) {
			while (cursor.moveToNext()) {
				list.add(putProductConf(cursor));
			}
			cursor.close();
		}
		return list;
	}

	/**
	 * A null where clause and null arguments remove every row.
	 */
	public void delete() {
		openHelper.delete("PSS_PRODUCT_CONF", null, null);
	}

	/**
	 * Reads columns by position, so the table must hold id, dict_table, dict_data_id, dictCols,
	 * next, name, dict_order_by, dict_is_asc in that order; a NULL id stays null instead of
	 * becoming 0.
	 */
	private ProductConf putProductConf(Cursor cursor) {
		ProductConf info = new ProductConf();
		int i = 0;
		info.setId(cursor.isNull(i) ? null : cursor.getInt(i));
		i++;
		info.setDictTable(cursor.getString(i++));
		info.setDictDataId(cursor.getString(i++));

		info.setDictCols(cursor.getString(i++));

		info.setNext(cursor.getString(i++));
		info.setName(cursor.getString(i++));
		info.setDictOrderBy(cursor.getString(i++));
		info.setDictIsAsc(cursor.getString(i++));
		return info;
	}

	/**
	 * 保存到ContentValues
	 * 
	 * @param wb
	 * @return
	 */
	private ContentValues putContentValues(ProductConf wb) {
		ContentValues values = new ContentValues();

		values.put("dict_table", wb.getDictTable());
		values.put("dict_data_id", wb.getDictDataId());
		values.put("dictCols", wb.getDictCols());
		values.put("next", wb.getNext());
		values.put("name", wb.getName());
		values.put("dict_order_by", wb.getDictOrderBy());
		values.put("dict_is_asc", wb.getDictIsAsc());
		return values;

	}

}
