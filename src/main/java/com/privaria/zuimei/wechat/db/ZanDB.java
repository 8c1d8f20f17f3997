package com.privaria.zuimei.wechat.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.privaria.zuimei.database.DatabaseHelper;
import com.privaria.zuimei.wechat.bo.Zan;

import java.util.ArrayList;
import java.util.List;

/** The likes ("zan") given to replies (table ZAN). */
public class ZanDB {
	private DatabaseHelper openHelper;

	public ZanDB(Context context) {
		openHelper = DatabaseHelper.getInstance(context);
	}

	public void insert(Zan zan) {
		ContentValues cv = new ContentValues();
		cv.put("zanId", zan.getZanId());
		cv.put("topicId", zan.getTopicId());
		cv.put("replayId", zan.getReplayId());
		cv.put("userId", zan.getUserId());
		cv.put("userName", zan.getUserName());
		openHelper.insert(openHelper.ZAN, cv);
	}

	public Zan findZan(int topicId, int replayId, int zanId) {
		List<Zan> list = find(" where topicId = ? and replayId = ? and zanId = ?", new String[] {
				String.valueOf(topicId), String.valueOf(replayId), String.valueOf(zanId) });
		return list.isEmpty() ? null : list.get(0);
	}

	public List<Zan> findZanListByReply(int topicId, int replayId) {
		return find(" where topicId = ? and replayId = ?",
				new String[] { String.valueOf(topicId), String.valueOf(replayId) });
	}

	private List<Zan> find(String where, String[] args) {
		List<Zan> list = new ArrayList<Zan>();
		Cursor cursor = openHelper.query("select * from " + openHelper.ZAN + where, args);
		while (cursor.moveToNext()) {
			int index = 0;
			Zan zan = new Zan();
			zan.setId(cursor.isNull(index) ? null : cursor.getInt(index)); index++;
			zan.setZanId(cursor.getInt(index++));
			zan.setTopicId(cursor.getInt(index++));
			zan.setReplayId(cursor.getInt(index++));
			zan.setUserId(cursor.getInt(index++));
			zan.setUserName(cursor.getString(index++));
			list.add(zan);
		}
		cursor.close();
		return list;
	}
}
