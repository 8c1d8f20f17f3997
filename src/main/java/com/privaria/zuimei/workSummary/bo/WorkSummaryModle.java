package com.privaria.zuimei.workSummary.bo;

import java.util.List;

/**
 * A work summary of a day as queryWorkSum sends it ("sumData"), with its photo and recording
 * addresses.
 */
public class WorkSummaryModle {
	private String planId;
	private String subTime;
	private String sumDate;
	private String sumMarks;
	private String userCode;
	private String userId;
	private String auditUserName;
	private String auditType;
	private String auditStatus;
	private String auditMarks;
	private String isAduit;
	private List<String> picUrl;
	private List<String> recordUrl;

	public String getPlanId() {
		return planId;
	}

	public void setPlanId(String planId) {
		this.planId = planId;
	}

	public String getSubTime() {
		return subTime;
	}

	public void setSubTime(String subTime) {
		this.subTime = subTime;
	}

	public String getSumDate() {
		return sumDate;
	}

	public void setSumDate(String sumDate) {
		this.sumDate = sumDate;
	}

	public String getSumMarks() {
		return sumMarks;
	}

	public void setSumMarks(String sumMarks) {
		this.sumMarks = sumMarks;
	}

	public String getUserCode() {
		return userCode;
	}

	public void setUserCode(String userCode) {
		this.userCode = userCode;
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getAuditUserName() {
		return auditUserName;
	}

	public void setAuditUserName(String auditUserName) {
		this.auditUserName = auditUserName;
	}

	public String getAuditType() {
		return auditType;
	}

	public void setAuditType(String auditType) {
		this.auditType = auditType;
	}

	public String getAuditStatus() {
		return auditStatus;
	}

	public void setAuditStatus(String auditStatus) {
		this.auditStatus = auditStatus;
	}

	public String getAuditMarks() {
		return auditMarks;
	}

	public void setAuditMarks(String auditMarks) {
		this.auditMarks = auditMarks;
	}

	public String getIsAduit() {
		return isAduit;
	}

	public void setIsAduit(String isAduit) {
		this.isAduit = isAduit;
	}

	public List<String> getPicUrl() {
		return picUrl;
	}

	public void setPicUrl(List<String> picUrl) {
		this.picUrl = picUrl;
	}

	public List<String> getRecordUrl() {
		return recordUrl;
	}

	public void setRecordUrl(List<String> recordUrl) {
		this.recordUrl = recordUrl;
	}
}
