package com.privaria.zuimei.zuimei.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * Runs BestGirlDao's queries on the database of DatabaseManager's helper; each row of a result is
 * turned into an object by a CursorRowMapper. Table names come from the DAO, values go in as
 * parameters.
 */
final class DbHelper {

	/** Turns the cursor's current row into one object. */
	interface CursorRowMapper {
		Object map(Cursor cursor);
	}

	private final SQLiteOpenHelper helper;

	DbHelper(SQLiteOpenHelper helper) {
		this.helper = helper;
	}

	SQLiteDatabase getDatabase(boolean writable) {
		return writable ? helper.getWritableDatabase() : helper.getReadableDatabase();
	}

	List query(CursorRowMapper mapper, String sql, String[] args) {
		List list = new ArrayList();
		Cursor cursor = getDatabase(false).rawQuery(sql, args);
		try {
			while (cursor.moveToNext()) {
				list.add(mapper.map(cursor));
			}
		} finally {
			cursor.close();
		}
		return list;
	}

	List queryAll(CursorRowMapper mapper, String table) {
		return query(mapper, "select * from " + table, null);
	}

	/** The rows of table that were sent to the user uid. */
	List queryByUid(CursorRowMapper mapper, String table, int uid) {
		return query(mapper, "select * from " + table + " where touid = ? order by addTime desc",
				new String[] { Integer.toString(uid) });
	}

	boolean exists(String sql, String[] args) {
		Cursor cursor = getDatabase(false).rawQuery(sql, args);
		try {
			return cursor.moveToFirst();
		} finally {
			cursor.close();
		}
	}

	int update(String table, String id, ContentValues values) {
		return getDatabase(true).update(table, values, "id = ?", new String[] { id });
	}

	void deleteTable(String table) {
		getDatabase(true).delete(table, null, null);
	}

	/** Deletes the row of table kept for the user uid (tb_privatemessageAll holds one a sender). */
	void deleteRow(String table, int uid) {
		getDatabase(true).delete(table, "uid = ?", new String[] { Integer.toString(uid) });
	}

	/** Deletes the messages of table between the users one and other, either way. */
	void deleteRange(String table, int one, int other) {
		String a = Integer.toString(one), b = Integer.toString(other);
		getDatabase(true).delete(table, "(uid = ? and toUid = ?) or (uid = ? and toUid = ?)", new String[] { a, b, b, a });
	}
}
