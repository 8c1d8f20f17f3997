package com.privaria.zuimei.bo;

import java.io.Serializable;

public class Module implements Serializable {
	private int id;
	private static final long serialVersionUID = 1L;

	private String name;
	private Integer type;
	private String dynamicStatus;
	private String isReportTask;
	private int menuId;
	private String phoneTaskFuns;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public Integer getType() {
		return type;
	}

	public void setType(Integer type) {
		this.type = type;
	}

	public String getDynamicStatus() {
		return dynamicStatus;
	}

	public void setDynamicStatus(String dynamicStatus) {
		this.dynamicStatus = dynamicStatus;
	}

	public String getIsReportTask() {
		return isReportTask;
	}

	public void setIsReportTask(String isReportTask) {
		this.isReportTask = isReportTask;
	}

	public int getMenuId() {
		return menuId;
	}

	public void setMenuId(int menuId) {
		this.menuId = menuId;
	}

	public String getPhoneTaskFuns() {
		return phoneTaskFuns;
	}

	public void setPhoneTaskFuns(String phoneTaskFuns) {
		this.phoneTaskFuns = phoneTaskFuns;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}
}
