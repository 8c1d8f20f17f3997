package com.privaria.zuimei.wechat.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.privaria.zuimei.database.DatabaseHelper;
import com.privaria.zuimei.wechat.bo.PersonalWechat;

import java.util.ArrayList;
import java.util.List;

/**
 * The private messages between two users (table PERSONAL_WECHAT). groupKey names a conversation:
 * the current user's id followed by the other user's id.
 */
public class PersonalWechatDB {
	private DatabaseHelper openHelper;

	public PersonalWechatDB(Context context) {
		openHelper = DatabaseHelper.getInstance(context);
	}

	public void insert(PersonalWechat pw) {
		ContentValues cv = new ContentValues();
		cv.put("dataId", pw.getDataId());
		cv.put("sUserId", pw.getsUserId());
		cv.put("sUserName", pw.getsUserName());
		cv.put("dUserId", pw.getdUserId());
		cv.put("dUserName", pw.getdUserName());
		cv.put("content", pw.getContent());
		cv.put("photo", pw.getPhoto());
		cv.put("attachment", pw.getAttachment());
		cv.put("date", pw.getDate());
		cv.put("groupKey", pw.getGroupKey());
		cv.put("isRead", pw.getIsRead());
		cv.put("msgKey", pw.getMsgKey());
		openHelper.insert(openHelper.PERSONAL_WECHAT, cv);
	}

	/** The number of unread private messages. */
	public int findAllPersonalWechatCount() {
		Cursor cursor = openHelper.query("select count(*) from " + openHelper.PERSONAL_WECHAT + " where isRead = 0", null);
		int count = cursor.moveToNext() ? cursor.getInt(0) : 0;
		cursor.close();
		return count;
	}

	/** The newest message of each conversation, newest conversation first. */
	public List<PersonalWechat> findPersonalWechat() {
		return find("select * from " + openHelper.PERSONAL_WECHAT + " where id in (select max(id) from "
				+ openHelper.PERSONAL_WECHAT + " group by groupKey) order by date desc", null);
	}

	/** The messages between the two users, oldest first. */
	public List<PersonalWechat> findPersonalWechatList(int userId, int myUserId) {
		return find("select * from " + openHelper.PERSONAL_WECHAT
				+ " where (sUserId = ? and dUserId = ?) or (sUserId = ? and dUserId = ?) order by date, id",
				pair(userId, myUserId));
	}

	public void updateAllPersonalWechatToIsRead(int userId, int myUserId) {
		ContentValues cv = new ContentValues();
		cv.put("isRead", 1);
		openHelper.update(openHelper.PERSONAL_WECHAT, cv,
				"(sUserId = ? and dUserId = ?) or (sUserId = ? and dUserId = ?)", pair(userId, myUserId));
	}

	private String[] pair(int userId, int myUserId) {
		String a = String.valueOf(userId), b = String.valueOf(myUserId);
		return new String[] { a, b, b, a };
	}

	private List<PersonalWechat> find(String sql, String[] args) {
		List<PersonalWechat> list = new ArrayList<PersonalWechat>();
		Cursor cursor = openHelper.query(sql, args);
		while (cursor.moveToNext()) {
			int index = 0;
			PersonalWechat pw = new PersonalWechat();
			pw.setId(cursor.isNull(index) ? null : cursor.getInt(index)); index++;
			pw.setDataId(cursor.getInt(index++));
			pw.setsUserId(cursor.getInt(index++));
			pw.setsUserName(cursor.getString(index++));
			pw.setdUserId(cursor.getInt(index++));
			pw.setdUserName(cursor.getString(index++));
			pw.setContent(cursor.getString(index++));
			pw.setPhoto(cursor.getString(index++));
			pw.setAttachment(cursor.getString(index++));
			pw.setDate(cursor.getString(index++));
			pw.setGroupKey(cursor.getString(index++));
			pw.setIsRead(cursor.getInt(index++));
			pw.setMsgKey(cursor.getString(index++));
			list.add(pw);
		}
		cursor.close();
		return list;
	}
}
