package com.privaria.zuimei.workplan.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.privaria.zuimei.database.DatabaseHelper;
import com.privaria.zuimei.workplan.bo.WorkPlanModle;

import java.util.ArrayList;
import java.util.List;

/**
 * The items of the plans of the last query, in WORK_PLAN.
 */
public class WorkPlanModleDB {
	private DatabaseHelper openHelper;

	public WorkPlanModleDB(Context context) {
		openHelper = DatabaseHelper.getInstance(context);
	}

	public void insertWorkPlan(WorkPlanModle modle) {
		ContentValues cv = new ContentValues();
		cv.put("plan_id", modle.getPlanId());
		cv.put("plan_title", modle.getPlanTitle());
		cv.put("plan_detail", modle.getPlanContent());
		cv.put("plan_marks", modle.getPlanMark());
		cv.put("important_level", modle.getImportantLevel());
		cv.put("urgency_level", modle.getRushLevel());
		openHelper.insert("WORK_PLAN", cv);
	}

	public void clearWorkPlan() {
		openHelper.execSQL("delete from WORK_PLAN");
	}

	/** The items of plan planId, in the order received. */
	public List<WorkPlanModle> checkPlansByPlanId(int planId) {
		List<WorkPlanModle> list = new ArrayList<WorkPlanModle>();
		Cursor cursor = openHelper.query("select * from WORK_PLAN where plan_id = ? order by id", new String[] { planId + "" });
		while (cursor.moveToNext()) {
			WorkPlanModle m = new WorkPlanModle();
			m.setPlanId(cursor.getInt(cursor.getColumnIndex("plan_id")));
			m.setPlanTitle(cursor.getString(cursor.getColumnIndex("plan_title")));
			m.setPlanContent(cursor.getString(cursor.getColumnIndex("plan_detail")));
			m.setPlanMark(cursor.getString(cursor.getColumnIndex("plan_marks")));
			m.setImportantLevel(cursor.getInt(cursor.getColumnIndex("important_level")));
			m.setRushLevel(cursor.getInt(cursor.getColumnIndex("urgency_level")));
			list.add(m);
		}
		cursor.close();
		return list;
	}
}
