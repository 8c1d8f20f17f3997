/*
 * Manages one dynamically built table per target, named DOUBLE_ plus the targetId, all held in the
 * database of the shared DatabaseHelper singleton. A target's table must first be created from a
 * caller-supplied column list, after which rows are inserted from key/value Content lists. Before
 * inserting, DoubleTaskManagerDB is asked whether that target and taskid are already recorded. The
 * read methods rely on columns named taskid, createtime and createuser, and on a data_ column
 * picked by suffix, and they map rows into DoubleTask objects or a column-name map.
 */
package com.privaria.zuimei.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.privaria.zuimei.bo.Content;
import com.privaria.zuimei.bo.DoubleTask;
import com.privaria.zuimei.doubletask.DoubleTaskManagerDB;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DoubleDB {
	/**
	 * Shared singleton helper; every method here reaches the same database through it.
	 */
	private DatabaseHelper openHelper;
	private String TAG = "DoubleDB";
	/**
	 * Passed to DoubleTaskManagerDB when insert checks for a task that is already recorded.
	 */
	private Context context;

	public DoubleDB(Context context) {
		this.context = context;
		this.openHelper = DatabaseHelper.getInstance(context);
	}

	/**
	 * 创建表格
	 */
	public void createDoubleTable(String targetId, String[] data_column) {
		// Drops and rebuilds the target's table, so its rows are lost. For example, targetId "7"
		// with columns {"taskid","createtime"} runs DROP TABLE IF EXISTS DOUBLE_7 and then CREATE
		// TABLE IF NOT EXISTS DOUBLE_7(id INTEGER primary key autoincrement not null,taskid
		// VARCHAR,createtime VARCHAR). Column names are inserted as given, without quoting.
		SQLiteDatabase sld = openHelper.getWritableDatabase();
		StringBuffer sbf = new StringBuffer();
		/*
		 * 删除数据库中已经存在的表
		 */
		sbf.append("DROP TABLE IF EXISTS ").append(
				openHelper.DOUBLE_TABLE + targetId);
		sld.execSQL(sbf.toString());
		sbf = new StringBuffer();

		sbf.append("CREATE TABLE IF NOT EXISTS ").append(
				openHelper.DOUBLE_TABLE + targetId);
		sbf.append("(id INTEGER primary key autoincrement not null");
		for (String column : data_column) {
			sbf.append(",").append(column).append(" VARCHAR");
		}
		sbf.append(")");
		sld.execSQL(sbf.toString());
	}
	/**
	 * 创建表格
	 */
	public void createDoubleTable2(String targetId, String[] data_column) {
		// Unlike createDoubleTable, nothing is dropped: an existing table keeps its rows and its
		// old columns, and the passed columns take effect only when the table is new.
		SQLiteDatabase sld = openHelper.getWritableDatabase();
		StringBuffer sbf = new StringBuffer();

		sbf.append("CREATE TABLE IF NOT EXISTS ").append(
				openHelper.DOUBLE_TABLE + targetId);
		sbf.append("(id INTEGER primary key autoincrement not null");
		for (String column : data_column) {
			sbf.append(",").append(column).append(" VARCHAR");
		}
		sbf.append(")");
		sld.execSQL(sbf.toString());
	}

	/**
	 * 创建双功能获取过来的任务
	 */
	public Long insert(List<Content> contentlist, String targetId) {
		Long i = null;
		//插入taskid
		int taskid = 0;
		// taskid stays 0 when no entry has the key "taskid"; a non-numeric taskid value or
		// targetId makes parseInt throw NumberFormatException.
		for(int x=0;x<contentlist.size();x++){
			Content content = contentlist.get(x);
			if("taskid".equals(content.getKey())){
				taskid = Integer.parseInt(content.getValue());
				break;
			}
		}
		//首先判断是否已经插入过这条taskid
		DoubleTaskManagerDB dbs = new DoubleTaskManagerDB(context);
		boolean flag = dbs.isHasDoubleTaskManager(Integer.parseInt(targetId), taskid);
		// When the task is already recorded for this target and taskid, nothing is inserted and
		// null is returned.
		if(!flag){
			SQLiteDatabase sld = openHelper.getWritableDatabase();
			ContentValues cv = new ContentValues();

			if (contentlist != null) {
				for (Content c : contentlist) {
					// Each key becomes a column name, with null values stored as empty strings,
					// and a repeated key keeps its last value. The insert returns the new row id,
					// or -1 if it fails, for example when a key has no matching column.
					cv.put(c.getKey(), (c.getValue() == null ? "" : c
							.getValue()));
				}
				i = sld.insert(openHelper.DOUBLE_TABLE + targetId, null, cv);
			}
		}
		return i;
	}

	/**
	 * 查询所有双功能任务列表
	 */
	public List<DoubleTask> findDoubleTaskList(String data_column,
			Integer targetId) {
		List<DoubleTask> lists = new ArrayList<DoubleTask>();
		SQLiteDatabase sld = openHelper.getReadableDatabase();

		StringBuffer sbf = new StringBuffer();
		// Reads data_ followed by the given suffix, so data_column "3" selects column data_3; the
		// four selected columns are then read by position, 0 to 3.
		sbf.append("select ").append("data_").append(data_column).append(",")
				.append("taskid").append(",").append("createtime").append(",")
				.append("createuser");
		sbf.append(" from ").append(openHelper.DOUBLE_TABLE + targetId);
		// 按照创建时间排序，最新的在前
		sbf.append(" order by ").append("createtime").append(" desc");

		// createtime is stored as VARCHAR, so this ordering compares text.
		Cursor cursor = sld.rawQuery(sbf.toString(), null);
		if (cursor.getCount() > 0) {
			while (cursor.moveToNext()) {
				DoubleTask task = new DoubleTask();
				int i = 0;

				task.setFirstColumn(cursor.getString(i++));
				task.setTaskId(cursor.getInt(i++));

				task.setCreateTime(cursor.getString(i++));

				task.setCreateUser(cursor.getString(i++));
				lists.add(task);
			}
		}
		cursor.close();
		return lists;
	}

	/**
	 * @category 根据任务id来查找双功能任务
	 * @param taskid
	 * @return
	 */
	public Map<String, String> findDoubleTask(String taskid, Integer targetId) {
		SQLiteDatabase db = openHelper.getReadableDatabase();
		Map<String, String> map = new HashMap<String, String>();
		StringBuffer sbf = new StringBuffer();
		sbf.append("select *").append(" from ")
				.append(openHelper.DOUBLE_TABLE + targetId)
				.append(" where ").append("taskid").append("=?");
		// Each column of a matching row, id included, is stored under its column name; if several
		// rows share the taskid, later rows overwrite earlier values. No match returns an empty
		// map.
		Cursor cursor = db.rawQuery(sbf.toString(), new String[]{taskid});
		if (cursor.getCount() > 0) {
			int count = cursor.getColumnCount();
			while (cursor.moveToNext()) {
				for (int i = 0; i < count; i++) {
					String column = cursor.getColumnName(i);
					map.put(column, cursor.getString(i));
				}
			}
		}
		cursor.close();
		return map;
	}

	/**
	 * 根据时间查询双功能任务列表
	 */
	public List<DoubleTask> findDoubleTaskByDate(String createtime,
			String targetId) {
		StringBuffer sbf = new StringBuffer();
		// Pages backwards in time: it returns rows strictly older than createtime, newest first,
		// at most 20 of them, and passing the last row's createtime fetches the next page.
		sbf.append("select * from ")
				.append(openHelper.DOUBLE_TABLE + targetId)
				.append(" where ").append("createtime").append(" < ?")
				.append(" order by ").append("createtime")
				.append(" desc").append(" limit 20");
		SQLiteDatabase sqlite = openHelper.getReadableDatabase();
		List<DoubleTask> list = new ArrayList<DoubleTask>();
		Cursor c = sqlite.rawQuery(sbf.toString(), new String[]{String.valueOf(createtime)});
		if (c.getCount() > 0) {
			while (c.moveToNext()) {
				DoubleTask t = new DoubleTask();
				// select * is read by position, so this depends on the order the table's columns
				// were created in. Position 0 is the autoincrement id, so reading starts after it.
				int i = 1;

				t.setFirstColumn(c.getString(i++));

				t.setTaskId(c.getInt(i++));
				t.setCreateTime(c.getString(i++));
				t.setCreateUser(c.getString(i++));
				t.setTaskNo(c.getString(i++));
				t.setDataStatus(c.getString(i++));
				t.setTatol(c.getString(i++));
				t.setCut(c.getString(i++));
				list.add(t);
			}
		}
		c.close();
		return list;
	}
	/**
	 * 根据taskid删除指定数据
	 * @param taskid
	 * @return
	 */
	public int removeDoubleTask(String taskid,String targetId){
		SQLiteDatabase db = openHelper.getWritableDatabase();
		// Returns the number of rows removed; taskid is bound as text for the comparison.
		return db.delete(openHelper.DOUBLE_TABLE+targetId, "taskid=?", new String[]{taskid});
	}
	/**
	 * 删除所有数据
	 */
	public void removeAllDoubleTask(String targetId){
		SQLiteDatabase db = openHelper.getWritableDatabase();
		StringBuffer buffer = new StringBuffer();
		buffer.append("delete from ").append(openHelper.DOUBLE_TABLE+targetId);
		// Empties the target's table but keeps its structure.
		db.execSQL(buffer.toString());
	}
	/**
	 * 查询所有任务数量
	 * @param targetId
	 * @return
	 */
	public int findAllDoubleTaskNumber(int targetId){
		StringBuffer sbf = new StringBuffer();
		sbf.append("select count(*) ");
		sbf.append(" from ").append(openHelper.DOUBLE_TABLE + targetId);
		SQLiteDatabase sqlite = openHelper.getReadableDatabase();
		// count(*) yields exactly one row, so the loop sets number once; a target with no table
		// makes rawQuery throw rather than return 0.
		Cursor c = sqlite.rawQuery(sbf.toString(), null);
		int number = 0;
		if (c.getCount() > 0) {
			while (c.moveToNext()) {
				number = c.getInt(0);
			}
		}
		c.close();
		return number;
	}
}
