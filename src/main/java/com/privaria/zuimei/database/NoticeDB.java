package com.privaria.zuimei.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.privaria.zuimei.bo.Notice;

import java.util.ArrayList;
import java.util.List;

/**
 * The notices that the server sent (NOTICE).
 */
public class NoticeDB {
	private final DatabaseHelper openHelper;
	private final Context context;
	private final String table;

	public NoticeDB(Context context) {
		this(context, "NOTICE");
	}

	private NoticeDB(Context context, String table) {
		this.context = context;
		this.openHelper = DatabaseHelper.getInstance(context);
		this.table = table;
	}

	private List<Notice> list(String where, String orderBy, Object... args) {
		String[] values = new String[args.length];
		for (int i = 0; i < args.length; i++) {
			values[i] = String.valueOf(args[i]);
		}
		List<Notice> list = new ArrayList<Notice>();
		Cursor cursor = openHelper.query("select * from " + table + (where == null ? "" : " where " + where)
				+ (orderBy == null ? "" : " order by " + orderBy), values);
		while (cursor.moveToNext()) {
			list.add(putNotice(cursor));
		}
		cursor.close();
		return list;
	}

	private Notice first(String where, String orderBy, Object... args) {
		List<Notice> list = list(where, orderBy, args);
		return list.isEmpty() ? null : list.get(0);
	}

	public boolean isEmpty() {
		return list(null, null).isEmpty();
	}

	public void removeAll() {
		openHelper.delete(table, null, null);
	}

	public long insertNotice(Notice notice) {
		return openHelper.insert(table, putContentValues(notice));
	}

	public List<Notice> findAllNotice() {
		return list(null, "createTime desc, id desc");
	}

	/** The notices created after date. */
	public List<Notice> findNoticeByDate(String date) {
		return list("createTime > ?", "createTime desc, id desc", date);
	}

	public void updateNoticeReadStateById(int notifyId, int isread) {
		ContentValues cv = new ContentValues();
		cv.put("isread", isread);
		openHelper.update(table, cv, "notifyId = ?", new String[]{String.valueOf(notifyId)});
	}

	public void deleteNoticeById(String id) {
		openHelper.delete(table, "id = ?", new String[]{id});
	}

	private ContentValues putContentValues(Notice notice) {
		ContentValues cv = new ContentValues();
		cv.put("isread", notice.getIsread());
		cv.put("createOrg", notice.getCreateOrg());
		cv.put("createTime", notice.getCreateTime());
		cv.put("createUser", notice.getCreateUser());
		cv.put("detailNotice", notice.getDetailNotice());
		cv.put("noticeTitle", notice.getNoticeTitle());
		cv.put("notifyId", notice.getNotifyId());
		return cv;
	}

	private Notice putNotice(Cursor cursor) {
		Notice notice = new Notice();
		notice.setIsread(cursor.getInt(cursor.getColumnIndex("isread")));
		notice.setCreateOrg(cursor.getString(cursor.getColumnIndex("createOrg")));
		notice.setCreateTime(cursor.getString(cursor.getColumnIndex("createTime")));
		notice.setCreateUser(cursor.getString(cursor.getColumnIndex("createUser")));
		notice.setDetailNotice(cursor.getString(cursor.getColumnIndex("detailNotice")));
		notice.setId(cursor.getInt(cursor.getColumnIndex("id")));
		notice.setNoticeTitle(cursor.getString(cursor.getColumnIndex("noticeTitle")));
		notice.setNotifyId(cursor.getInt(cursor.getColumnIndex("notifyId")));
		return notice;
	}
}
