/*
 * Stores and trims DOUBLE_TASK_MANAGER rows that pair a menuId with a dataId, through the shared
 * DatabaseHelper instance. insert writes a pair, and isHasDoubleTaskManager checks whether a pair
 * is already stored. controlDoubleTaskManagerNum uses findCounts and delDoubleTaskManagerList to
 * cut the oldest rows once the table holds 1000 or more. putContentValues and putDoubleTaskManager
 * convert between the object and its columns, and the reader expects the column order id, menuId,
 * dataId.
 */
package com.privaria.zuimei.doubletask;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.privaria.zuimei.database.DatabaseHelper;

public class DoubleTaskManagerDB {
	private DatabaseHelper openHelper;

	public DoubleTaskManagerDB(Context context) {
		openHelper = DatabaseHelper.getInstance(context);
	}

	// 添加
	public void insert(DoubleTaskManager DoubleTaskManager) {
		SQLiteDatabase db = openHelper.getWritableDatabase();
		ContentValues cv = putContentValues(DoubleTaskManager);
		// No id is put into the values, so the new row's id comes from the table definition.
		db.insert("DOUBLE_TASK_MANAGER", null, cv);
	}

	/**
	 * 判断当前人的指定推送是否存在
	 */
	public boolean isHasDoubleTaskManager(int menuId, int dataId) {
		boolean isHave = false;
		StringBuffer buffer = new StringBuffer();
		buffer.append(" select * from ").append(
				"DOUBLE_TASK_MANAGER").append(
				" where menuId=");
		buffer.append(menuId);
		buffer.append(" and dataId=").append(dataId);

		Cursor cursor = openHelper.query(buffer.toString(), null);
		if (cursor != null && cursor.getCount() > 0 && cursor.moveToNext()) {
			DoubleTaskManager manager = putDoubleTaskManager(cursor);
			// The returned row's ids are compared again with the arguments, and only a match sets
			// the result to true.
			if (manager != null && manager.getDataId() == dataId
					&& manager.getMenuId() == menuId) {
				isHave = true;
			}
		}
		cursor.close();
		return isHave;
	}

	/**
	 * 控制推送消息管理表的数量
	 */
	public void controlDoubleTaskManagerNum() {
		int counts = findCounts();
		// This checks for 1000 rows or more, so each call made at or above that size runs one
		// trimming pass.
		if (counts >= 1000) {
			// 删除数据
			delDoubleTaskManagerList();
		}
	}

	/**
	 * 统计推送消息管理表
	 */
	public int findCounts() {
		int counts = 0;
		StringBuffer buffer = new StringBuffer(" select count(*) from ");
		buffer.append("DOUBLE_TASK_MANAGER");

		Cursor cursor = openHelper.query(buffer.toString(), null);
		if (cursor != null && cursor.getCount() > 0 && cursor.moveToNext()) {
			counts = cursor.getInt(0);
		}
		cursor.close();
		return counts;
	}

	/**
	 * 删除推送消息管理表数据
	 */
	public void delDoubleTaskManagerList() {
		StringBuffer buffer = new StringBuffer();
		// Ordering by id with limit 1 returns only the row with the smallest id, so the loop below
		// runs at most once.
		buffer.append(" select * from ").append(
				"DOUBLE_TASK_MANAGER").append(
				" order by id limit 1");

		DoubleTaskManager dManager = null;
		Cursor cursor = openHelper.query(buffer.toString(), null);
		if (cursor != null && cursor.getCount() > 0) {
			while (cursor.moveToNext()) {
				dManager = putDoubleTaskManager(cursor);
			}
			cursor.close();
		}
		if (dManager != null) {
			int id = dManager.getId();
			// Example: if the smallest id is 37, deleteById(137) removes every row with an id
			// below 137, which is at most 100 rows.
			int deId = id + 100;
			deleteById(deId);
		}
	}

	public void deleteById(int id) {
		// The comparison is strictly less than, so the row whose id equals the argument is kept.
		String sql = "delete from DOUBLE_TASK_MANAGER"
				+ " where id<" + id;
		openHelper.execSQL(sql);
	}

	private ContentValues putContentValues(DoubleTaskManager data) {
		ContentValues cv = new ContentValues();
		cv.put("menuId", data.getMenuId());
		cv.put("dataId", data.getDataId());
		return cv;
	}

	private DoubleTaskManager putDoubleTaskManager(Cursor cursor) {
		int pos = 0;
		DoubleTaskManager module = new DoubleTaskManager();
		module.setId(cursor.isNull(pos) ? null : cursor.getInt(pos));
		pos++;
		// Columns are read by position, so the select * queries must return id, menuId and dataId
		// first and in that order.
		module.setMenuId(cursor.getInt(pos++));
		module.setDataId(cursor.getInt(pos++));

		return module;
	}

}
