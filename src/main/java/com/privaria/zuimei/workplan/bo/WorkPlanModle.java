/*
 * Mutable holder for one work-plan template, filled through setters and read back through getters
 * with no checks, so ints stay 0 and strings null until set.
 */
package com.privaria.zuimei.workplan.bo;

public class WorkPlanModle {
	/**
	 * planSort and planTime are never set by WorkPlanUtils.parsePlanModleList, so parsed objects
	 * keep 0 and null here.
	 */
	private int planSort;
	private int planId;
	private String planTitle;
	/**
	 * Receives the JSON plan_detail value when parsed.
	 */
	private String planContent;
	private String planMark;
	private int importantLevel;
	/**
	 * Receives the JSON urgency_level value when parsed.
	 */
	private int rushLevel;
	private String planTime;
	
	public int getPlanSort() {
		return planSort;
	}
	public void setPlanSort(int planSort) {
		this.planSort = planSort;
	}
	public int getPlanId() {
		return planId;
	}
	public void setPlanId(int planId) {
		this.planId = planId;
	}
	public String getPlanTitle() {
		return planTitle;
	}
	public void setPlanTitle(String planTitle) {
		this.planTitle = planTitle;
	}
	public String getPlanContent() {
		return planContent;
	}
	public void setPlanContent(String planContent) {
		this.planContent = planContent;
	}
	public String getPlanMark() {
		return planMark;
	}
	public void setPlanMark(String planMark) {
		this.planMark = planMark;
	}
	public int getImportantLevel() {
		return importantLevel;
	}
	public void setImportantLevel(int importantLevel) {
		this.importantLevel = importantLevel;
	}
	public int getRushLevel() {
		return rushLevel;
	}
	public void setRushLevel(int rushLevel) {
		this.rushLevel = rushLevel;
	}
	public String getPlanTime() {
		return planTime;
	}
	public void setPlanTime(String planTime) {
		this.planTime = planTime;
	}
	
}
