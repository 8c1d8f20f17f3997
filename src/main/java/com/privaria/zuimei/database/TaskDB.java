/*
 * Keeps the TASK table of tasks grouped by moduleid, with inserts, read-state updates, deletes and
 * newest-first queries. The list queries order by createTime descending and build each Task
 * through putTask, which reads columns by position. Inserting also trims the module back to at
 * most 80 rows by calling deleteTaskById for each of its oldest entries, one statement per row.
 */
package com.privaria.zuimei.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.privaria.zuimei.bo.Task;

import java.util.ArrayList;
import java.util.List;

public class TaskDB {

	private String TAG = "TaskDB";
	
	private DatabaseHelper openHelper;

	public TaskDB(Context context) {
		openHelper = DatabaseHelper.getInstance(context);
	}

	/**
	 * Returns the row id from SQLiteDatabase.insert, which is -1 on failure; the trim below runs
	 * either way.
	 */
	public Long insertTaskData(Task task) {
		SQLiteDatabase db = openHelper.getWritableDatabase();// get a writable
																// database
		ContentValues cv = new ContentValues();
		cv.put("createUser", task.getCreateUser());
		cv.put("taskTitle", task.getTaskTitle());
		cv.put("detailTask", task.getDetailTask());
		cv.put("createTime", task.getCreateTime());
		cv.put("moduleid", task.getModuleid());
		cv.put("isread", task.getIsread());
		cv.put("taskId", task.getTaskId());
		Long id = db.insert("TASK", null, cv);

		// The query runs after the insert, so the row just added is already part of the count.
		List<Task> taskList = findTaskListByModuleid(task.getModuleid());
		// The count is per moduleid. For example, 81 rows in the module gives len = 1, and the
		// len oldest rows of the module are removed.
		int len = taskList.size() - 80;

		if (len > 0) {
			// 查询新增的数据库记录是否已大于限制条数80，若大于80，则删除该模块最旧的多余数据
			for (int i = taskList.size() - len; i < taskList.size(); i++) {
				deleteTaskById(taskList.get(i).getId());
			}
		}
		Log.d(TAG + "===保存任务==>", "id = " + id);
		return id;
	}

	/**
	 * Returns every task of the module, newest first, or an empty list when there are none.
	 */
	public List<Task> findTaskListByModuleid(int moduleid) {
		List<Task> taskList = new ArrayList<Task>();
		StringBuffer findSql = new StringBuffer();
		findSql.append("select * from ").append("TASK").append(" where moduleid=")
				.append(moduleid).append(" order by createTime desc");
		SQLiteDatabase db = openHelper.getReadableDatabase();
		Cursor cursor = db.rawQuery(findSql.toString(), null);
		if (cursor.getCount() > 0) {
			while (cursor.moveToNext()) {
				taskList.add(putTask(cursor));
			}
		}
		cursor.close();
		return taskList;
	}

	/**
	 * 修改任务的阅读状态
	 * @param id
	 * @param isread
	 */
	public void updateTaskReadStateById(int id, int isread) {
		// Both ints are spliced straight into the SQL. For example, isread 0 and id 12 give
		// "update TASK set isread =0 where id=12"; when no id matches, the table is unchanged.
		SQLiteDatabase db = openHelper.getWritableDatabase();// get a writable
		StringBuffer sql = new StringBuffer();
		sql.append("update ").append("TASK").append(" set isread =")
				.append(isread).append(" where id=").append(id);
		db.execSQL(sql.toString());
		Log.d(TAG + "===修改公任务已阅读==>", "id = " + id);
	}

	/**
	 * Same query as findTaskListByModuleid, but capped at the 20 newest rows.
	 */
	public List<Task> findAllTaskByModuleid(int moduleid) {
		List<Task> taskList = new ArrayList<Task>();
		StringBuffer findSql = new StringBuffer();
		findSql.append("select * from ").append("TASK")
				.append(" where moduleid=").append(moduleid)
				.append(" order by createTime desc limit 20");
		SQLiteDatabase db = openHelper.getReadableDatabase();
		Cursor cursor = db.rawQuery(findSql.toString(), null);
		if (cursor.getCount() > 0) {
			while (cursor.moveToNext()) {
				taskList.add(putTask(cursor));
			}
		}
		cursor.close();
		return taskList;
	}
	
	public List<Task> findAllTask() {
		List<Task> taskList = new ArrayList<Task>();
		StringBuffer findSql = new StringBuffer();
		findSql.append("select * from ").append("TASK").append(" order by createTime desc");
		SQLiteDatabase db = openHelper.getReadableDatabase();
		Cursor cursor = db.rawQuery(findSql.toString(), null);
		if (cursor.getCount() > 0) {
			while (cursor.moveToNext()) {
				taskList.add(putTask(cursor));
			}
		}
		cursor.close();
		return taskList;
	}
	
	
	/**
	 * 
	 * @param date
	 * @param moduleid
	 * @return list
	 */
	public List<Task> findTaskByDateAndModuleid(String date, int moduleid) {
		// Only date is bound as a parameter, while moduleid is appended as text. The result is at
		// most 20 rows of the module whose createTime compares below date, newest first.
		StringBuffer findSql = new StringBuffer();
		findSql.append("select * from ").append("TASK")
				.append(" where createTime < ?");
		findSql.append(" and moduleid=").append(moduleid)
					.append(" order by createTime desc limit 20");
		SQLiteDatabase db = openHelper.getReadableDatabase();
		List<Task> list = new ArrayList<Task>();
		Cursor cursor = db.rawQuery(findSql.toString(), new String[] { String.valueOf(date) });
		Task task = null;

		if (cursor.getCount() > 0) {
			while (cursor.moveToNext()) {
				task = putTask(cursor);
				list.add(task);
			}
		}
		cursor.close();
		return list;
	}

	/**
	 * Returns the newest task across all modules, or null when TASK is empty.
	 */
	public Task findTaskLastDate() {
		StringBuffer findSql = new StringBuffer();
		findSql.append("select * from ").append("TASK").append(" order by createTime desc limit 1");
		Task task = null;
		SQLiteDatabase db = openHelper.getReadableDatabase();
		Cursor cursor = db.rawQuery(findSql.toString(), null);
		if (cursor.getCount() > 0) {
			while (cursor.moveToNext()) {
				task = putTask(cursor);
				break;
			}
		}
		cursor.close();
		return task;
	}

	/**
	 * Columns are read by position, so TASK must be laid out as id, taskTitle, detailTask,
	 * createUser, createTime, isread, moduleid, taskId. insertTaskData writes by name and does not
	 * depend on this order.
	 */
	private Task putTask(Cursor cursor) {
		int index = 0;
		Task task = new Task();
		task.setId(cursor.isNull(index) ? null : cursor.getInt(index));
		index++;
		task.setTaskTitle(cursor.getString(index++));
		task.setDetailTask(cursor.getString(index++));
		task.setCreateUser(cursor.getString(index++));
		task.setCreateTime(cursor.getString(index++));
		task.setIsread(cursor.isNull(index) ? null : cursor.getInt(index));
		index++;
		task.setModuleid(cursor.isNull(index) ? null : cursor.getInt(index));
		index++;
		task.setTaskId(cursor.isNull(index) ? null : cursor.getInt(index));
		index++;
		return task;
	}

	/**
	 * Counts the module's rows whose isread equals 1. A count query yields exactly one row, so the
	 * loop reads it once, and the result is 0 when nothing matches.
	 */
	public int findAllUnreadTaskNumber(int moduleid) {
		StringBuffer findSql = new StringBuffer();
		findSql.append("select count(*) from ").append("TASK")
				.append(" where isread = 1").append(" and moduleid=")
				.append(moduleid);
		SQLiteDatabase db = openHelper.getReadableDatabase();
		int num = 0;
		Cursor cursor = db.rawQuery(findSql.toString(), null);
		if (cursor.getCount() > 0) {
			while (cursor.moveToNext()) {
				num = cursor.getInt(0);
			}
		}
		cursor.close();
		return num;
	}
	
	
	/**
	 * Deletes the row whose id matches; insertTaskData calls this to drop the oldest rows of a
	 * module.
	 */
	public void deleteTaskById(int id) {
		SQLiteDatabase  db = openHelper.getWritableDatabase();// get a writable
		StringBuffer deleteSql = new StringBuffer();
		deleteSql.append("delete from ").append("TASK")
				.append(" where id = ").append(id);
		db.execSQL(deleteSql.toString());
		Log.d(TAG + "==delete Task success==>", String.valueOf(id));
	}

	/**
	 * Unlike deleteTaskById, this matches on the pair moduleid and taskId, both passed as strings
	 * and bound as parameters.
	 */
	public void removeTask(String moduleid, String taskId)
	{
		SQLiteDatabase  db = openHelper.getWritableDatabase();
		db.delete("TASK", "moduleid = ? and taskId = ?",
				new String[] { moduleid, taskId });
	}
	
}
