package com.privaria.zuimei.bo;

import java.io.Serializable;

public class VisitWay implements Serializable {
	private static final long serialVersionUID = 1L;

	private Integer awokeType;
	private int cycleCount;
	private String fromDate;
	private Integer id;
	private Integer intervalType;
	private Integer isOrder;
	private String name;
	private Integer planId;
	private String startdate;
	private String toDate;
	private int unVisitCount;
	private int visitCount;
	private Integer wayId;
	private String weekly;

	public Integer getAwokeType() {
		return awokeType;
	}

	public void setAwokeType(Integer awokeType) {
		this.awokeType = awokeType;
	}

	public int getCycleCount() {
		return cycleCount;
	}

	public void setCycleCount(int cycleCount) {
		this.cycleCount = cycleCount;
	}

	public String getFromDate() {
		return fromDate;
	}

	public void setFromDate(String fromDate) {
		this.fromDate = fromDate;
	}

	public Integer getId() {
		return id;
	}

	public void setId(Integer id) {
		this.id = id;
	}

	public Integer getIntervalType() {
		return intervalType;
	}

	public void setIntervalType(Integer intervalType) {
		this.intervalType = intervalType;
	}

	public Integer getIsOrder() {
		return isOrder;
	}

	public void setIsOrder(Integer isOrder) {
		this.isOrder = isOrder;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public Integer getPlanId() {
		return planId;
	}

	public void setPlanId(Integer planId) {
		this.planId = planId;
	}

	public String getStartdate() {
		return startdate;
	}

	public void setStartdate(String startdate) {
		this.startdate = startdate;
	}

	public String getToDate() {
		return toDate;
	}

	public void setToDate(String toDate) {
		this.toDate = toDate;
	}

	public int getUnVisitCount() {
		return unVisitCount;
	}

	public void setUnVisitCount(int unVisitCount) {
		this.unVisitCount = unVisitCount;
	}

	public int getVisitCount() {
		return visitCount;
	}

	public void setVisitCount(int visitCount) {
		this.visitCount = visitCount;
	}

	public Integer getWayId() {
		return wayId;
	}

	public void setWayId(Integer wayId) {
		this.wayId = wayId;
	}

	public String getWeekly() {
		return weekly;
	}

	public void setWeekly(String weekly) {
		this.weekly = weekly;
	}
}
