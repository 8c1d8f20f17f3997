/*
 * Keeps push messages in the PUSH table, each with a creation date, message id, queue id and an
 * isFinish flag. Reads build SQL text, run it through the shared helper, map each row with putPush
 * and close the cursor. Writes go through putContentValues, which leaves out the id. updatePush
 * finds rows by msgId, so a Push must carry its msgId before it is updated.
 */
package com.privaria.zuimei.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.privaria.zuimei.bo.Push;

import gcg.org.debug.JLog;

import java.util.ArrayList;
import java.util.List;

/**
 * 推送信息的数据库存取.
 * 
 */
public class PushDB {
	private String TAG = "PushDB";
	private DatabaseHelper openHelper;

	public PushDB(Context context) {
		openHelper = DatabaseHelper.getInstance(context);
	}
	
	/**
	 * Returns pushes whose isFinish is 0, lowest id first; with no such rows the list is empty.
	 */
	public List<Push> findAllPush() {
		List<Push> list = new ArrayList<Push>();
		StringBuffer sql = new StringBuffer();
		sql.append("select * from ").append("PUSH").append(" where isFinish=0 order by id");//取未完成的.
		Cursor cursors = openHelper.query(sql.toString(), null);
		if (cursors.getCount() > 0) {
			while (cursors.moveToNext()) {
				list.add(putPush(cursors));
			}
		} 
		cursors.close();
		JLog.d(TAG, "findAllPushSql==>" + sql.toString());
		return list;
	}
	
	/**
	 * Same as findAllPush, but for rows whose isFinish is 1.
	 */
	public List<Push> findAllPushIsFinish() {
		List<Push> list = new ArrayList<Push>();
		StringBuffer sql = new StringBuffer();
		sql.append("select * from ").append("PUSH");
		sql.append(" where isFinish = 1 order by id");
		Cursor cursors = openHelper.query(sql.toString(), null);
		if (cursors.getCount() > 0) {
			while (cursors.moveToNext()) {
				list.add(putPush(cursors));
			}
		} 
		cursors.close();
		JLog.d(TAG, "findAllPushSql==>" + sql.toString());
		return list;
	}
	
	/**
	 * The highest id is taken as the latest row; returns null when the table is empty.
	 */
	public Push findPush() {
		Push push = null;
		StringBuffer sql = new StringBuffer();
		sql.append("select * from ").append("PUSH").append(" order by id desc limit 1");
		Cursor cursor = openHelper.query(sql.toString(), null);
		if (cursor.getCount() > 0) {
			if(cursor.moveToNext()){
				push = putPush(cursor);
			}
		} 
		cursor.close();
		JLog.d(TAG, "findPush==>" + sql.toString());
		return push;
	}
	
	public Push findPushByMsgId(String msgId) {
		Push push = null;
		// Doubling single quotes keeps the value inside the literal: a msgId of a'b becomes
		// 'a''b'. Only the first matching row is returned, or null if none match.
		StringBuffer sql = new StringBuffer();
		// 转义单引号,防止SQL注入.
		sql.append("select * from ").append("PUSH").append(" where msgId = '")
				.append(msgId == null ? null : msgId.replace("'", "''")).append("'");
		Cursor cursor = openHelper.query(sql.toString(), null);
		if (cursor.getCount() > 0) {
			if(cursor.moveToNext()){
				push = putPush(cursor);
			}
		} 
		cursor.close();
		JLog.d(TAG, "findPushByMsgId==>" + sql.toString());
		return push;
	}

	/**
	 * 更新Push.
	 * 
	 * @param push
	 */
	public void updatePush(Push push) {
		ContentValues values = putContentValues(push);
		// Every row with this msgId gets the push's date, queue id and flag; the id column is left
		// unchanged.
		openHelper.update("PUSH", values, "msgId=?", new String[]{push.getMsgId()});
	}
	
	public void insertPush(Push push) {
		ContentValues values = putContentValues(push);
		openHelper.insert("PUSH", values);
		JLog.d(TAG, "插入Push");
	}

	private Push putPush(Cursor cursor) {
		Push push = new Push();
		int i = 0;
		// Positional reads assume the column order id, createDate, msgId, queueId, isFinish; a
		// NULL id stays null.
		push.setId(cursor.isNull(i) ? null : cursor.getInt(i));
		i++;
		push.setCreateDate(cursor.getString(i++));
		push.setMsgId(cursor.getString(i++));
		push.setQueueId(cursor.getString(i++));
		push.setIsFinish(cursor.getInt(i++));
		return push;
	}
	
	/**
	 * 保存到ContentValues
	 * @param push
	 * @return
	 */
	private ContentValues putContentValues(Push push) {
		ContentValues values = new ContentValues();
		values.put("createDate", push.getCreateDate());
		values.put("msgId", push.getMsgId());
		values.put("queueId", push.getQueueId());
		values.put("isFinish", push.getIsFinish());
		return values;
	}

}
