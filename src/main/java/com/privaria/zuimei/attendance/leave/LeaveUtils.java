/*
 * Turns a JSON array of leave requests into AskForLeaveInfo objects. Each object is saved through
 * AskForLeaveInfoDB as it is parsed, and the same objects are returned in array order.
 */
package com.privaria.zuimei.attendance.leave;

import android.content.Context;

import com.privaria.zuimei.utility.PublicUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LeaveUtils{
	
	private Context context;
	private AskForLeaveInfoDB infoDB;
	
	public LeaveUtils(Context context) {
		super();
		this.context = context;
		this.infoDB = new AskForLeaveInfoDB(context);
	}
	
	/**
	 * With isFirst true, the table is cleared before parsing, but only when the array has at least
	 * one entry. A null or empty array returns an empty list and leaves the table as it was.
	 * Example: three objects with isFirst true clear the table, insert three rows and return a
	 * list of three. A JSONException on one object stops the loop, with earlier objects already
	 * inserted.
	 */
	public List<AskForLeaveInfo> paseLeaveInfos(JSONArray array, boolean isFirst) throws JSONException {
		List<AskForLeaveInfo> list = new ArrayList<AskForLeaveInfo>();
		if (null != array && array.length() > 0) {
			if(isFirst)
				infoDB.delete();
			for (int i = 0; i < array.length(); i++) {
				JSONObject searchObj = array.getJSONObject(i);
				AskForLeaveInfo info = new AskForLeaveInfo();
				// Each field is copied only when PublicUtils.isValid accepts the key; otherwise
				// that field stays unset on the new object.
				if(PublicUtils.isValid(searchObj, "userId")) {
					String userId = searchObj.getString("userId");
					info.setUserId(userId);
				}
				if(PublicUtils.isValid(searchObj, "name")) {
					String name = searchObj.getString("name");
					info.setName(name);
				}
				if(PublicUtils.isValid(searchObj, "status")) {
					String status = searchObj.getString("status");
					info.setStatus(status);
				}
				if(PublicUtils.isValid(searchObj, "statusName")) {
					String statusName = searchObj.getString("statusName");
					info.setStatusName(statusName);
				}
				if(PublicUtils.isValid(searchObj, "marks")) {
					String makes = searchObj.getString("marks");
					info.setMarks(makes);
				}
				if(PublicUtils.isValid(searchObj, "userName")) {
					String userName = searchObj.getString("userName");
					info.setUserName(userName);
				}
				if(PublicUtils.isValid(searchObj, "startTime")) {
					String startTime = searchObj.getString("startTime");
					info.setStartTime(startTime);
				}
				if(PublicUtils.isValid(searchObj, "endTime")) {
					String endTime = searchObj.getString("endTime");
					info.setEndTime(endTime);
				}
				if(PublicUtils.isValid(searchObj, "imageUrl")) {
					String imageUrl = searchObj.getString("imageUrl");
					info.setImageUrl(imageUrl);
				}
				if(PublicUtils.isValid(searchObj, "days")) {
					String days = searchObj.getString("days");
					info.setDays(days);
				}
				if(PublicUtils.isValid(searchObj, "hours")) {
					String hours = searchObj.getString("hours");
					info.setHours(hours);
				}
				// The JSON key leaveId is stored as the object's type, which AskForLeaveInfoDB
				// writes to the type column.
				if(PublicUtils.isValid(searchObj, "leaveId")) {
					String leaveId = searchObj.getString("leaveId");
					info.setType(leaveId);
				}
				if(PublicUtils.isValid(searchObj, "leaveName")) {
					String leaveName = searchObj.getString("leaveName");
					info.setLeaveName(leaveName);
				}
				if(PublicUtils.isValid(searchObj, "msgKey")) {
					String msgKey = searchObj.getString("msgKey");
					info.setMsgKey(msgKey);
				}
				if(PublicUtils.isValid(searchObj, "auditComment")) {
					String auditComment = searchObj.getString("auditComment");
					info.setAuditComment(auditComment);
				}
				if(PublicUtils.isValid(searchObj, "leaveDay")) {
					String leaveDay = searchObj.getString("leaveDay");
					info.setLeaveDay(leaveDay);
				}
				if(PublicUtils.isValid(searchObj, "orgName")) {
					String orgName = searchObj.getString("orgName");
					info.setOrgName(orgName);
				}
				
				// The object goes into the list and the table in the same step, so the returned
				// list matches the rows this call inserted one for one.
				list.add(info);
				infoDB.insert(info);
			}
		}
		
		return list;
	}
}
