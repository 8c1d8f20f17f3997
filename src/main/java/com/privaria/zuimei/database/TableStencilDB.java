/*
 * Stores and reads TABLE_STENCIL rows. Each row holds a value keyed by the pair targetid and
 * funcid. Writes go through putContentValues, which maps fields to columns by name. Reads go
 * through putTableStencil, which maps by column position, so the table must keep the column order
 * id, targetid, funcid, value. Update, delete and lookup all match on both keys together.
 */
package com.privaria.zuimei.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.privaria.zuimei.bo.TableStencil;

public class TableStencilDB {

	private DatabaseHelper openHelper;

	public TableStencilDB(Context context) {
		openHelper = DatabaseHelper.getInstance(context);
	}

	/**
	 * Returns the new row id from SQLiteDatabase.insert, which is -1 when the insert fails.
	 */
	public Long insertTableStencil(TableStencil tableStencil) {
		SQLiteDatabase db = openHelper.getWritableDatabase();// get a writable
																// database
		ContentValues cv = putContentValues(tableStencil);
		Long id = db.insert("TABLE_STENCIL", null, cv);
		return id;
	}

	/**
	 * Returns the number of deleted rows, not an id; this is 0 when no row has both keys.
	 */
	public int removeTableStencil(int targetid, int funcid) {
		SQLiteDatabase db = openHelper.getWritableDatabase();// get a writable
																// database

		int id = db.delete("TABLE_STENCIL", "targetid=? and funcid=?",
				new String[] { String.valueOf(targetid), String.valueOf(funcid) });
		return id;
	}

	public int updateTableStencil(TableStencil tableStencil) {
		SQLiteDatabase db = openHelper.getWritableDatabase();// get a writable
																// database

		ContentValues cv = putContentValues(tableStencil);

		// The new values include the two keys, so the matched row keeps the same targetid and
		// funcid. The result is the count of updated rows.
		int id = db.update("TABLE_STENCIL", cv, "targetid=? and funcid=?",
				new String[] { String.valueOf(tableStencil.getTargetId()), String.valueOf(tableStencil.getFuncId()) });
		return id;
	}

	public TableStencil findTableStencilByTargetIdAndFuncId(int targetId, int funcId) {

		SQLiteDatabase db = openHelper.getReadableDatabase();// get a readable
																// database

		StringBuffer findSql = new StringBuffer();

		findSql.append("select * from ").append("TABLE_STENCIL").append(" where targetid=").append(targetId);
		findSql.append(" and funcid = ").append(funcId);

		Cursor cursor = db.rawQuery(findSql.toString(), null);

		TableStencil tableStencil = null;
		// Only the first matching row is read; null is returned when no row matches.
		if (cursor.getCount() > 0) {
			while (cursor.moveToNext()) {
				tableStencil = putTableStencil(cursor);
				break;
			}
		}
		cursor.close();
		return tableStencil;
	}

	private ContentValues putContentValues(TableStencil tableStencil) {
		ContentValues cv = new ContentValues();
		cv.put("funcid", tableStencil.getFuncId());
		cv.put("targetid", tableStencil.getTargetId());
		cv.put("value", tableStencil.getValue());
		return cv;
	}

	private TableStencil putTableStencil(Cursor cursor) {
		int index = 0;
		TableStencil tableStencil = new TableStencil();
		tableStencil.setId(cursor.isNull(index) ? null : cursor.getInt(index));
		index++;
		tableStencil.setTargetId(cursor.isNull(index) ? null : cursor.getInt(index));
		index++;
		tableStencil.setFuncId(cursor.isNull(index) ? null : cursor.getInt(index));
		index++;
		tableStencil.setValue(cursor.getString(index++));
		return tableStencil;
	}
}
