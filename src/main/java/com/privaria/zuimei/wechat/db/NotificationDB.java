/*
 * Stores notifications in the table named by DatabaseHelper.NOTIFICATION, using the helper's
 * shared instance. insert and updateNotification both build their values through putContentValues,
 * so writes use one set of column names. The finders run raw SQL through the helper and turn each
 * row into a Notification with putNotification. That method reads columns by position, so the
 * table's column order must match its reading order. Every finder shown closes its cursor before
 * returning.
 */
package com.privaria.zuimei.wechat.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.privaria.zuimei.database.DatabaseHelper;
import com.privaria.zuimei.wechat.bo.Notification;

import java.util.ArrayList;
import java.util.List;

public class NotificationDB {
	private DatabaseHelper openHelper;

	public NotificationDB(Context context) {
		openHelper = DatabaseHelper.getInstance(context);
	}

	public void insert(Notification notification) {
		SQLiteDatabase db = openHelper.getWritableDatabase();
		ContentValues cv = putContentValues(notification);
		// The row id returned by insert is discarded, so a failed insert, which SQLiteDatabase
		// reports as -1, goes unnoticed.
		db.insert(openHelper.NOTIFICATION, null, cv);
	}

	/**
	 * Counts rows whose isRead equals 0. Rows with isRead NULL or 1 are not counted, and a null
	 * cursor yields 0.
	 */
	public int findAllNoticeNum() {
		openHelper.getReadableDatabase();
		StringBuffer sql = new StringBuffer();
		sql.append(" select count(*) from "
				+ openHelper.NOTIFICATION);
		sql.append(" where isRead = 0 ");
		int isNoticeNum = 0;

		Cursor cursor = openHelper.query(sql.toString(), null);
		// count(*) always returns exactly one row, so this guard matters only when the cursor is
		// null.
		if (cursor != null && cursor.getCount() > 0) {
			if (cursor.moveToNext()) {
				isNoticeNum = cursor.getInt(0);
			}
		}
		if (cursor != null) {
			cursor.close();
		}
		return isNoticeNum;
	}

	/**
	 * Returns every row, newest first by createDate. An empty table gives an empty list, never
	 * null.
	 */
	public List<Notification> findNotificationList() {
		List<Notification> notificationsList = new ArrayList<Notification>();
		StringBuffer sql = new StringBuffer();
		sql.append(" select * from " + openHelper.NOTIFICATION);
		// createDate is stored through a String getter, so if it is held as text, this ordering is
		// lexical and matches time order only when all dates share one fixed-width sortable
		// format.
		sql.append(" where 1=1 order by createDate desc");
		Cursor cursor = openHelper.query(sql.toString(), null);
		if (cursor != null && cursor.getCount() > 0) {
			while (cursor.moveToNext()) {
				Notification notification = putNotification(cursor);
				notificationsList.add(notification);
			}
		}
		if (cursor != null) {
			cursor.close();
		}
		return notificationsList;
	}

	/**
	 * Returns null when no row matches. If several rows share the noticeId, only the first one the
	 * cursor returns is used.
	 */
	public Notification findNotifacationById(int noticeId) {
		Notification notification = null;
		StringBuffer sql = new StringBuffer();
		sql.append(" select * from " + openHelper.NOTIFICATION);
		sql.append(" where noticeId = ").append(noticeId);
		Cursor cursor = openHelper.query(sql.toString(), null);
		if (cursor != null) {
			if (cursor.moveToNext()) {
				notification = putNotification(cursor);
			}
			cursor.close();
		}
		return notification;
	}

	/**
	 * Returns only rows whose isNoticed is 1, in no stated order.
	 */
	public List<Notification> findNotifacationListByIsNoticed() {
		List<Notification> notificationsList = new ArrayList<Notification>();
		StringBuffer sql = new StringBuffer();
		sql.append(" select * from " + openHelper.NOTIFICATION);
		sql.append(" where isNoticed = 1");
		Cursor cursor = openHelper.query(sql.toString(), null);
		if (cursor != null && cursor.getCount() > 0) {
			while (cursor.moveToNext()) {
				Notification notification = putNotification(cursor);
				notificationsList.add(notification);
			}
		}
		if (cursor != null) {
			cursor.close();
		}
		return notificationsList;
	}

	public void deleteNotification(int noticeId) {
		openHelper.delete(openHelper.NOTIFICATION, "noticeId=?",
				new String[] { String.valueOf(noticeId) });
	}

	public void updateNotification(Notification notification) {
		SQLiteDatabase db = openHelper.getWritableDatabase();
		ContentValues cv = putContentValues(notification);
		// The id is concatenated into the where clause, so every row with that noticeId gets all
		// 17 columns from putContentValues, including any null fields.
		db.update(openHelper.NOTIFICATION, cv, "noticeId="
				+ notification.getNoticeId(), null);
	}

	public void deleteAll() {
		String sql = "delete from " + openHelper.NOTIFICATION;
		openHelper.execSQL(sql);
	}

	/**
	 * Writes every field except the id column, so putNotification's column 0 is never set here.
	 */
	private ContentValues putContentValues(Notification notification) {
		ContentValues cv = new ContentValues();
		cv.put("noticeId", notification.getNoticeId());
		cv.put("title", notification.getTitle());
		cv.put("content", notification.getContent());
		cv.put("from_", notification.getFrom());
		cv.put("to_", notification.getTo());
		cv.put("attachment", notification.getAttachment());
		cv.put("peoples", notification.getPeoples());
		cv.put("orgId", notification.getOrgId());
		cv.put("orgCode", notification.getOrgCode());
		cv.put("creater", notification.getCreater());
		cv.put("createOrg", notification.getCreateOrg());
		cv.put("createDate", notification.getCreateDate());
		cv.put("role", notification.getRole());
		cv.put("users", notification.getUsers());
		cv.put("isAttach", notification.getIsAttach());
		cv.put("isNoticed", notification.getIsNoticed());
		cv.put("isRead", notification.getIsRead());
		return cv;
	}

	// Reads the columns in table order
	private Notification putNotification(Cursor cursor) {
		// j walks positions 0 to 17 of select *: 0 is id, 1 is noticeId, and so on through 17,
		// which is isRead.
		int j = 0;
		Notification notification = new Notification();
		// Checking isNull first keeps a NULL id as null instead of reading it as a number.
		notification.setId((cursor.isNull(j) ? null : cursor.getInt(j)));
		j++;
		notification.setNoticeId(cursor.getInt(j));
		j++;
		notification.setTitle(cursor.getString(j));
		j++;
		notification.setContent(cursor.getString(j));
		j++;
		notification.setFrom(cursor.getString(j));
		j++;
		notification.setTo(cursor.getString(j));
		j++;
		notification.setAttachment(cursor.getString(j));
		j++;
		notification.setPeoples(cursor.getString(j));
		j++;
		notification.setOrgId(cursor.getInt(j));
		j++;
		notification.setOrgCode(cursor.getString(j));
		j++;
		notification.setCreater(cursor.getString(j));
		j++;
		notification.setCreateOrg(cursor.getString(j));
		j++;
		notification.setCreateDate(cursor.getString(j));
		j++;
		notification.setRole(cursor.getString(j));
		j++;
		notification.setUsers(cursor.getString(j));
		j++;
		notification.setIsAttach(cursor.getString(j));
		j++;
		// Normalizes isNoticed: only the exact text "1" stays "1". Null, "", "true" or " 1" all
		// become "0".
		String isNoticed = cursor.getString(j);
		if (TextUtils.isEmpty(isNoticed)) {
			isNoticed = "0";
		} else if (isNoticed.equals("1")) {
			isNoticed = "1";
		} else {
			isNoticed = "0";
		}
		notification.setIsNoticed(isNoticed);
		j++;
		// isRead is copied as read, with no normalizing, so it may be null.
		notification.setIsRead(cursor.getString(j));
		return notification;
	}
}
