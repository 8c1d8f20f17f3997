package com.privaria.zuimei.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.privaria.zuimei.bo.Org;

import java.util.ArrayList;
import java.util.List;

/**
 * The organisation units (ORG).
 */
public class OrgDB {
	private final DatabaseHelper openHelper;
	private final Context context;
	private final String table;

	public OrgDB(Context context) {
		this(context, "ORG");
	}

	private OrgDB(Context context, String table) {
		this.context = context;
		this.openHelper = DatabaseHelper.getInstance(context);
		this.table = table;
	}

	private List<Org> list(String where, String orderBy, Object... args) {
		String[] values = new String[args.length];
		for (int i = 0; i < args.length; i++) {
			values[i] = String.valueOf(args[i]);
		}
		List<Org> list = new ArrayList<Org>();
		Cursor cursor = openHelper.query("select * from " + table + (where == null ? "" : " where " + where)
				+ (orderBy == null ? "" : " order by " + orderBy), values);
		while (cursor.moveToNext()) {
			list.add(putOrg(cursor));
		}
		cursor.close();
		return list;
	}

	private Org first(String where, String orderBy, Object... args) {
		List<Org> list = list(where, orderBy, args);
		return list.isEmpty() ? null : list.get(0);
	}

	public boolean isEmpty() {
		return list(null, null).isEmpty();
	}

	public void removeAll() {
		openHelper.delete(table, null, null);
	}

	public void insertOrg(Org org) {
		openHelper.insert(table, putContentValues(org));
	}

	public void removeByOrgId(String orgId) {
		openHelper.delete(table, "orgId = ?", new String[]{orgId});
	}

	/** The organisations of the comma-separated ids, in that order; unknown ids are skipped. */
	public List<Org> findOrgByOrgId(String orgIds) {
		List<Org> orgs = new ArrayList<Org>();
		if (orgIds == null) {
			return orgs;
		}
		for (String id : orgIds.split(",")) {
			Org org = first("orgId = ?", null, id.trim());
			if (org != null) {
				orgs.add(org);
			}
		}
		return orgs;
	}

	public List<Org> findAllOrgList() {
		return list("orgId <> -999", "orgLevel, orgId");
	}

	private ContentValues putContentValues(Org org) {
		ContentValues cv = new ContentValues();
		cv.put("code", org.getCode());
		cv.put("orgId", org.getOrgId());
		cv.put("orgLevel", org.getOrgLevel());
		cv.put("orgName", org.getOrgName());
		cv.put("parentId", org.getParentId());
		return cv;
	}

	private Org putOrg(Cursor cursor) {
		Org org = new Org();
		org.setCode(cursor.getString(cursor.getColumnIndex("code")));
		org.setId(cursor.getInt(cursor.getColumnIndex("id")));
		org.setOrgId(cursor.getInt(cursor.getColumnIndex("orgId")));
		org.setOrgLevel(cursor.getString(cursor.getColumnIndex("orgLevel")));
		org.setOrgName(cursor.getString(cursor.getColumnIndex("orgName")));
		org.setParentId(cursor.getString(cursor.getColumnIndex("parentId")));
		return org;
	}
}
