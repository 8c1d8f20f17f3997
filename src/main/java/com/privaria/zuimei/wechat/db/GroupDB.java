package com.privaria.zuimei.wechat.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.privaria.zuimei.database.DatabaseHelper;
import com.privaria.zuimei.wechat.bo.Group;

import java.util.ArrayList;
import java.util.List;

/** The groups that topics are posted in (table GROUP_TABLE). */
public class GroupDB {
	private DatabaseHelper openHelper;

	public GroupDB(Context context) {
		openHelper = DatabaseHelper.getInstance(context);
	}

	public void insert(Group group) {
		openHelper.insert(openHelper.GROUP, putContentValues(group));
	}

	public void updateGroup(Group group) {
		openHelper.update(openHelper.GROUP, putContentValues(group), "groupId=?",
				new String[] { String.valueOf(group.getGroupId()) });
	}

	public void delete(int groupId) {
		openHelper.delete(openHelper.GROUP, "groupId=?", new String[] { String.valueOf(groupId) });
	}

	public Group findGroupByGroupId(int groupId) {
		List<Group> list = find(" where groupId = ?", new String[] { String.valueOf(groupId) });
		return list.isEmpty() ? null : list.get(0);
	}

	public List<Group> findGroupList() {
		return find("", null);
	}

	private List<Group> find(String where, String[] args) {
		List<Group> list = new ArrayList<Group>();
		Cursor cursor = openHelper.query("select * from " + openHelper.GROUP + where, args);
		while (cursor.moveToNext()) {
			int index = 0;
			Group group = new Group();
			group.setId(cursor.isNull(index) ? null : cursor.getInt(index)); index++;
			group.setGroupId(cursor.getInt(index++));
			group.setGroupName(cursor.getString(index++));
			group.setLogo(cursor.getString(index++));
			group.setType(cursor.getInt(index++));
			group.setCreateUserId(cursor.getInt(index++));
			group.setOrgId(cursor.getString(index++));
			group.setOrgCode(cursor.getString(index++));
			list.add(group);
		}
		cursor.close();
		return list;
	}

	private ContentValues putContentValues(Group group) {
		ContentValues cv = new ContentValues();
		cv.put("groupId", group.getGroupId());
		cv.put("groupName", group.getGroupName());
		cv.put("logo", group.getLogo());
		cv.put("type", group.getType());
		cv.put("createUserId", group.getCreateUserId());
		cv.put("orgId", group.getOrgId());
		cv.put("orgCode", group.getOrgCode());
		return cv;
	}
}
