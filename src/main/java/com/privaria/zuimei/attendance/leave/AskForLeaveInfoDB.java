/*
 * Stores leave requests in the AF_LEAVE_INFO table through the shared DatabaseHelper instance,
 * mapping rows to and from AskForLeaveInfo objects. Writes go through putContentValues, which
 * names each column. Reads go through putProductConf, which reads columns by position. The table's
 * column order must therefore match putProductConf: id first, then userId through orgName in the
 * order listed there. Rows are looked up by id and deleted by msgKey.
 */
package com.privaria.zuimei.attendance.leave;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.privaria.zuimei.database.DatabaseHelper;

import java.util.ArrayList;
import java.util.List;

public class AskForLeaveInfoDB {

	private DatabaseHelper openHelper;

	public AskForLeaveInfoDB(Context context) {
		openHelper = DatabaseHelper.getInstance(context);
	}

	/**
	 * Returns the new row id from SQLiteDatabase.insert, which is -1 if the insert fails.
	 */
	public Long insert(AskForLeaveInfo productConf) {
		SQLiteDatabase db = openHelper.getWritableDatabase();
		Long id = db.insert("AF_LEAVE_INFO", null,
				putContentValues(productConf));

		return id;
	}
	
	/** 查询所有的请假申请 */
	public List<AskForLeaveInfo> findAllLeaves() {
		List<AskForLeaveInfo> list = new ArrayList<AskForLeaveInfo>();
		StringBuffer findSql = new StringBuffer();
		// The where 1=1 clause filters nothing, so every row is read.
		findSql.append("select * from ").append("AF_LEAVE_INFO")
				.append(" where 1=1");

		Cursor cursor = openHelper.query(findSql.toString(), null);

		// A query with no rows leaves the list empty, so callers get an empty list, never null.
		if (cursor.getCount() > 0) {
			while (cursor.moveToNext()) {
				AskForLeaveInfo product = putProductConf(cursor);
				list.add(product);
			}
		}
		cursor.close();
		return list;
	}
	
	/** 根据id查询某一个请假申请 */
	public AskForLeaveInfo findLeavesById(int id) {
		// Starts as a blank object, so an id with no matching row returns an empty AskForLeaveInfo
		// rather than null. If several rows matched, the last one read would win.
		AskForLeaveInfo product = new AskForLeaveInfo();
		StringBuffer findSql = new StringBuffer();
		findSql.append("select * from ").append("AF_LEAVE_INFO")
				.append(" where id=").append(id);

		Cursor cursor = openHelper.query(findSql.toString(), null);

		if (cursor.getCount() > 0) {
			while (cursor.moveToNext()) {

				product = putProductConf(cursor);

			}
		}
		cursor.close();
		return product;
	}
	
	/** 更新一条请假申请 */
	public void updateLeave(AskForLeaveInfo info) {
		SQLiteDatabase db = openHelper.getWritableDatabase();
		db.update("AF_LEAVE_INFO", putContentValues(info), "id="
				+ info.getId(), null);
	}

	/** 删除一条请假申请 */
	public void deleteLeave(String msgKey) {
		// Removes every row whose msgKey equals the argument; the key is passed as a bound
		// argument instead of being joined into the SQL text.
		openHelper.delete("AF_LEAVE_INFO", "msgKey=?",
				new String[] { msgKey });
	}
	
	public void delete() {
		openHelper.delete("AF_LEAVE_INFO", null, null);
	}
	
	private AskForLeaveInfo putProductConf(Cursor cursor) {
		int index = 0;
		AskForLeaveInfo product = new AskForLeaveInfo();
		// Columns are read by index after select *, so index 0 must be the id column. A NULL id is
		// kept as null instead of going through getInt.
		product.setId(cursor.isNull(index) ? null : cursor.getInt(index));
		index++;
		product.setUserId(cursor.getString(index++));
		product.setName(cursor.getString(index++));
		product.setStatus(cursor.getString(index++));
		product.setStatusName(cursor.getString(index++));
		product.setMarks(cursor.getString(index++));
		product.setUserName(cursor.getString(index++));
		product.setStartTime(cursor.getString(index++));
		product.setEndTime(cursor.getString(index++));
		product.setImageUrl(cursor.getString(index++));
		product.setDays(cursor.getString(index++));
		product.setHours(cursor.getString(index++));
		product.setLeaveName(cursor.getString(index++));
		product.setType(cursor.getString(index++));
		product.setImageName(cursor.getString(index++));
		product.setMsgKey(cursor.getString(index++));	
		product.setAuditComment(cursor.getString(index++));
		product.setLeaveDay(cursor.getString(index++));
		product.setOrgName(cursor.getString(index++));
		
		return product;
	}

	private ContentValues putContentValues(AskForLeaveInfo productConf) {
		// The id is left out, so insert and update write every other field but never the id.
		ContentValues cv = new ContentValues();
		cv.put("userId", productConf.getUserId());
		cv.put("name", productConf.getName());
		cv.put("status", productConf.getStatus());
		cv.put("statusName", productConf.getStatusName());
		cv.put("marks", productConf.getMarks());
		cv.put("userName", productConf.getUserName());
		cv.put("startTime", productConf.getStartTime());
		cv.put("endTime", productConf.getEndTime());
		cv.put("imageUrl", productConf.getImageUrl());
		cv.put("days", productConf.getDays());
		cv.put("hours", productConf.getHours());
		cv.put("leaveName", productConf.getLeaveName());
		cv.put("type", productConf.getType());
		cv.put("imageName", productConf.getImageName());
		cv.put("msgKey", productConf.getMsgKey());
		cv.put("auditComment", productConf.getAuditComment());
		cv.put("leaveDay", productConf.getLeaveDay());
		cv.put("orgName", productConf.getOrgName());
		return cv;
	}
}
