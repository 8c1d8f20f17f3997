/*
 * Plain data holder for one summary assessment, made of private fields with matching getters and
 * setters and no validation or logic.
 */
package com.privaria.zuimei.workSummary.bo;

public class SummaryAssess {
	/**点评员工*/
	private String auditName;
	/**
	 * Primitive, so it reads 0 until setId is called.
	 */
	private int id;
	/**
	 * This and the following string fields stay null until their setters run.
	 */
	private String audit_status;
	private String audit_type;
	private String audit_marks;
	/**
	 * The name is spelled as it stands, and its accessors keep the same spelling, getIsAduit and
	 * setIsAduit.
	 */
	private String isAduit;

	public String getIsAduit() {
		return isAduit;
	}

	public void setIsAduit(String isAduit) {
		this.isAduit = isAduit;
	}

	public String getAuditName() {
		return auditName;
	}

	public void setAuditName(String auditName) {
		this.auditName = auditName;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getAudit_status() {
		return audit_status;
	}

	public void setAudit_status(String audit_status) {
		this.audit_status = audit_status;
	}

	public String getAudit_type() {
		return audit_type;
	}

	public void setAudit_type(String audit_type) {
		this.audit_type = audit_type;
	}

	public String getAudit_marks() {
		return audit_marks;
	}

	public void setAudit_marks(String audit_marks) {
		this.audit_marks = audit_marks;
	}

}
