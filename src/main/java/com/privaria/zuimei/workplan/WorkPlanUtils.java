/*
 * Turns JSON arrays from a server response into lists of plan, plan-template and assessment
 * objects, and writes each parsed object into its local table as it goes. Each parse method first
 * empties its table, so a call replaces the stored set rather than adding to it. The three table
 * helpers are built once in the constructor from the same context and reused by every call. A key
 * for which PublicUtils.isValid returns false leaves that field at the object's default.
 */
package com.privaria.zuimei.workplan;

import android.content.Context;

import com.privaria.zuimei.utility.PublicUtils;
import com.privaria.zuimei.workplan.bo.Assess;
import com.privaria.zuimei.workplan.bo.PlanData;
import com.privaria.zuimei.workplan.bo.WorkPlanModle;
import com.privaria.zuimei.workplan.db.AssessDB;
import com.privaria.zuimei.workplan.db.PlanDataDB;
import com.privaria.zuimei.workplan.db.WorkPlanModleDB;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WorkPlanUtils {
	private Context context;
	PlanDataDB dataDB;
	WorkPlanModleDB modleDB;
	AssessDB assessDB;


	public WorkPlanUtils(Context context){
		this.context =  context;
		dataDB = new PlanDataDB(context);
		modleDB = new WorkPlanModleDB(context);
		assessDB = new AssessDB(context);
	}


	public List<PlanData> parsePlanDataList(JSONArray data) throws JSONException{
		List<PlanData> dataList = new ArrayList<PlanData>();
		// The table is cleared before the null check, so even a null or empty array wipes the
		// stored plans.
		dataDB.clearPlanDataList();
		if(data==null || data.length()<=0){
			return dataList;
		}
		// A non-object element makes getJSONObject throw JSONException; rows inserted before it
		// stay in the table, but the caller gets no list.
		for(int i=0;i<data.length();i++){
			JSONObject jo = data.getJSONObject(i);
			PlanData p = new PlanData();
			if(PublicUtils.isValid(jo,"plan_id"))
			p.setPlanId(jo.getInt("plan_id"));
			if(PublicUtils.isValid(jo,"user_name"))
			p.setUserName(jo.getString("user_name"));
			if(PublicUtils.isValid(jo,"user_code"))
			p.setUserCode(jo.getString("user_code"));
			if(PublicUtils.isValid(jo,"org_name"))
			p.setOrgName(jo.getString("org_name"));
			if(PublicUtils.isValid(jo,"plan_title"))
			p.setPlanTitle(jo.getString("plan_title"));
			if(PublicUtils.isValid(jo,"plan_date"))
			p.setPlanData(jo.getString("plan_date"));
			if(PublicUtils.isValid(jo,"start_date"))
			p.setStartDate(jo.getString("start_date"));
			if(PublicUtils.isValid(jo,"end_date"))
			p.setEndDate(jo.getString("end_date"));
			if(PublicUtils.isValid(jo,"plan_type"))
			p.setPlanType(jo.getString("plan_type"));
			dataList.add(p);
			// One insert per element, made right after the object is added to the returned list.
			dataDB.insertPlanData(p);
		}
		return dataList;
	}
	
	public List<WorkPlanModle> parsePlanModleList(JSONArray data) throws JSONException{
		List<WorkPlanModle> modleList = new ArrayList<WorkPlanModle>();
		// Same replace-on-call rule: the stored templates are wiped before parsing.
		modleDB.clearWorkPlan();
		if(data==null || data.length()<=0){
			return modleList;
		}
		for(int i=0;i<data.length();i++){
			JSONObject jo = data.getJSONObject(i);
			WorkPlanModle p = new WorkPlanModle();
			if(PublicUtils.isValid(jo,"plan_id"))
			p.setPlanId(jo.getInt("plan_id"));
			if(PublicUtils.isValid(jo,"plan_title"))
			p.setPlanTitle(jo.getString("plan_title"));
			// plan_detail maps to the content field, plan_marks to the mark, and urgency_level to
			// the rush level.
			if(PublicUtils.isValid(jo,"plan_detail"))
			p.setPlanContent(jo.getString("plan_detail"));
			if(PublicUtils.isValid(jo,"plan_marks"))
			p.setPlanMark(jo.getString("plan_marks"));
			if(PublicUtils.isValid(jo,"important_level"))
			p.setImportantLevel(jo.getInt("important_level"));
			if(PublicUtils.isValid(jo,"urgency_level"))
			p.setRushLevel(jo.getInt("urgency_level"));
			modleList.add(p);
			modleDB.insertWorkPlan(p);
		}
		return modleList;
	}

	public List<Assess> parseAssessList(JSONArray data) throws JSONException{
		List<Assess> assessList = new ArrayList<Assess>();
		// Same replace-on-call rule for the assessment table.
		assessDB.clearAssess();
		if(data==null || data.length()<=0){
			return assessList;
		}
		for(int i=0;i<data.length();i++){
			JSONObject jo = data.getJSONObject(i);
			Assess p = new Assess();
			if(PublicUtils.isValid(jo,"plan_id"))
			p.setPlan_id(jo.getInt("plan_id"));
			if(PublicUtils.isValid(jo,"user_id"))
			p.setUser_id(jo.getString("user_id"));
			if(PublicUtils.isValid(jo,"user_name"))
			p.setUser_name(jo.getString("user_name"));
			if(PublicUtils.isValid(jo,"marks"))
			p.setMarks(jo.getString("marks"));
			assessList.add(p);
			// AssessDB.insertAssess writes only records with a positive plan id, so such entries
			// appear in the returned list but not in the table.
			assessDB.insertAssess(p);
		}
		return assessList;
	}
}
