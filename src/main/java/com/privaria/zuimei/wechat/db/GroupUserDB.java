package com.privaria.zuimei.wechat.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.privaria.zuimei.database.DatabaseHelper;
import com.privaria.zuimei.wechat.bo.GroupUser;

import java.util.ArrayList;
import java.util.List;

/** The members of each group (table GROUP_USER). */
public class GroupUserDB {
	private DatabaseHelper openHelper;

	public GroupUserDB(Context context) {
		openHelper = DatabaseHelper.getInstance(context);
	}

	/** A member already stored for the group is replaced. */
	public void insert(GroupUser user) {
		openHelper.delete(openHelper.GROUP_USER, "groupId=? and userId=?",
				new String[] { String.valueOf(user.getGroupId()), String.valueOf(user.getUserId()) });
		ContentValues cv = new ContentValues();
		cv.put("groupId", user.getGroupId());
		cv.put("userId", user.getUserId());
		cv.put("userName", user.getUserName());
		cv.put("photo", user.getPhoto());
		openHelper.insert(openHelper.GROUP_USER, cv);
	}

	public List<GroupUser> findGroupUserByGroupId(int groupId) {
		List<GroupUser> list = new ArrayList<GroupUser>();
		Cursor cursor = openHelper.query("select * from " + openHelper.GROUP_USER + " where groupId = ?",
				new String[] { String.valueOf(groupId) });
		while (cursor.moveToNext()) {
			int index = 0;
			GroupUser user = new GroupUser();
			user.setId(cursor.isNull(index) ? null : cursor.getInt(index)); index++;
			user.setGroupId(cursor.getInt(index++));
			user.setUserId(cursor.getInt(index++));
			user.setUserName(cursor.getString(index++));
			user.setPhoto(cursor.getString(index++));
			list.add(user);
		}
		cursor.close();
		return list;
	}
}
