package com.privaria.zuimei.workplan.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.privaria.zuimei.database.DatabaseHelper;
import com.privaria.zuimei.workplan.bo.PlanData;

import java.util.ArrayList;
import java.util.List;

/**
 * The plans of the last query, in PLAN_DATA.
 */
public class PlanDataDB {
	private DatabaseHelper openHelper;

	public PlanDataDB(Context context) {
		openHelper = DatabaseHelper.getInstance(context);
	}

	public void insertPlanData(PlanData data) {
		ContentValues cv = new ContentValues();
		cv.put("plan_id", data.getPlanId());
		cv.put("user_name", data.getUserName());
		cv.put("user_code", data.getUserCode());
		cv.put("org_name", data.getOrgName());
		cv.put("plan_title", data.getPlanTitle());
		cv.put("plan_date", data.getPlanData());
		cv.put("start_date", data.getStartDate());
		cv.put("end_date", data.getEndDate());
		cv.put("plan_type", data.getPlanType());
		openHelper.insert("PLAN_DATA", cv);
	}

	public void clearPlanDataList() {
		openHelper.execSQL("delete from PLAN_DATA");
	}

	/** All plans, by plan date. */
	public List<PlanData> findPlanDataListByDate() {
		return find("select * from PLAN_DATA order by plan_date", null);
	}

	/** The plan planId, or an empty plan. */
	public PlanData checkPlanDataById(int planId) {
		List<PlanData> list = find("select * from PLAN_DATA where plan_id = ?", new String[] { planId + "" });
		return list.isEmpty() ? new PlanData() : list.get(0);
	}

	/** The start date of plan planId, or null. */
	public String getStartDate(int planId) {
		return checkPlanDataById(planId).getStartDate();
	}

	/** The user codes of plan planId, or "". */
	public String getUserCodeByPlanId(int planId) {
		String code = checkPlanDataById(planId).getUserCode();
		return code == null ? "" : code;
	}

	/** The id of the plan that starts on startDate, or 0. */
	public int getWorkPlanIdByStartDate(String startDate) {
		List<PlanData> list = find("select * from PLAN_DATA where start_date = ?", new String[] { startDate });
		return list.isEmpty() ? 0 : list.get(0).getPlanId();
	}

	private List<PlanData> find(String sql, String[] args) {
		List<PlanData> list = new ArrayList<PlanData>();
		Cursor cursor = openHelper.query(sql, args);
		while (cursor.moveToNext()) {
			PlanData p = new PlanData();
			p.setPlanId(cursor.getInt(cursor.getColumnIndex("plan_id")));
			p.setUserName(cursor.getString(cursor.getColumnIndex("user_name")));
			p.setUserCode(cursor.getString(cursor.getColumnIndex("user_code")));
			p.setOrgName(cursor.getString(cursor.getColumnIndex("org_name")));
			p.setPlanTitle(cursor.getString(cursor.getColumnIndex("plan_title")));
			p.setPlanData(cursor.getString(cursor.getColumnIndex("plan_date")));
			p.setStartDate(cursor.getString(cursor.getColumnIndex("start_date")));
			p.setEndDate(cursor.getString(cursor.getColumnIndex("end_date")));
			p.setPlanType(cursor.getString(cursor.getColumnIndex("plan_type")));
			list.add(p);
		}
		cursor.close();
		return list;
	}
}
