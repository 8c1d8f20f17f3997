/*
 * Stores and reads assessment records in the PLAN_ASSESS table through the helper from
 * DatabaseHelper.getInstance. WorkPlanUtils calls clearAssess once and then insertAssess for each
 * parsed record; checkAllAssessByPlanId reads back all rows for one plan.
 */
package com.privaria.zuimei.workplan.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.privaria.zuimei.database.DatabaseHelper;
import com.privaria.zuimei.workplan.bo.Assess;

import java.util.ArrayList;
import java.util.List;

public class AssessDB {
	private DatabaseHelper openHelper;

	public AssessDB(Context context) {
		openHelper = DatabaseHelper.getInstance(context);
	}

	public void insertAssess(Assess contacts) {
		ContentValues cv = putContentValues(contacts);
		// Only records with a positive plan id are written.
		if (contacts != null && contacts.getPlan_id() > 0)
				openHelper.insert("PLAN_ASSESS", cv);
	}

	public void clearAssess() {
		StringBuffer sbSql = new StringBuffer();
		// No where clause, so every row of PLAN_ASSESS is removed.
		sbSql.append("delete from ").append("PLAN_ASSESS");
		openHelper.execSQL(sbSql.toString());
	}

	/**
	 * The pre-increment makes the first column read index 1, so this expects plan_id, user_id,
	 * user_name and marks at positions 1 to 4 and ignores position 0.
	 */
	private Assess putCarSalesContact(Cursor cursor) {
		Assess contacts = new Assess();
		int i = 0;
		contacts.setPlan_id(cursor.getInt(++i));
		contacts.setUser_id(cursor.getString(++i));
		contacts.setUser_name(cursor.getString(++i));
		contacts.setMarks(cursor.getString(++i));
		return contacts;
	}

	private ContentValues putContentValues(Assess contact) {
		final ContentValues cv = new ContentValues();
		// These keys must match the column names that checkAllAssessByPlanId reads back.
		cv.put("plan_id", contact.getPlan_id());
		cv.put("user_id", contact.getUser_id());
		cv.put("user_name", contact.getUser_name());
		cv.put("marks", contact.getMarks());
		return cv;
	}

	public List<Assess> checkAllAssessByPlanId(int planId) {
		SQLiteDatabase db = openHelper.getReadableDatabase();
		List<Assess> lists = new ArrayList<Assess>();
		StringBuilder sbSql = new StringBuilder();
		sbSql.append("select * from ");
		sbSql.append("PLAN_ASSESS").append(
				" where plan_id = ?");
		// The plan id is bound as a string argument, for example 12 becomes "12".
		Cursor cursor = db
				.rawQuery(sbSql.toString(), new String[] { planId + "" });
		// With no matching rows the loop never runs and an empty list is returned.
		while (cursor.moveToNext()) {
			Assess as = new Assess();
			// Columns are looked up by name here, so their order in the table does not matter.
			as.setPlan_id(cursor.getInt(cursor.getColumnIndex("plan_id")));
			as.setUser_id(cursor.getString(cursor.getColumnIndex("user_id")));
			as.setUser_name(cursor.getString(cursor
					.getColumnIndex("user_name")));
			as.setMarks(cursor.getString(cursor.getColumnIndex("marks")));
			lists.add(as);
		}
		cursor.close();
		return lists;
	}
}
