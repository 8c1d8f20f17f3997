package com.privaria.zuimei.bo;

import java.io.Serializable;

public class DoubleTask implements Serializable {
	private static final long serialVersionUID = 1L;

	private String createTime;
	private String createUser;
	private String cut;
	private String dataStatus;
	private String firstColumn;
	private int taskId;
	private String taskNo;
	private String tatol;

	public String getCreateTime() {
		return createTime;
	}

	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}

	public String getCreateUser() {
		return createUser;
	}

	public void setCreateUser(String createUser) {
		this.createUser = createUser;
	}

	public String getCut() {
		return cut;
	}

	public void setCut(String cut) {
		this.cut = cut;
	}

	public String getDataStatus() {
		return dataStatus;
	}

	public void setDataStatus(String dataStatus) {
		this.dataStatus = dataStatus;
	}

	public String getFirstColumn() {
		return firstColumn;
	}

	public void setFirstColumn(String firstColumn) {
		this.firstColumn = firstColumn;
	}

	public int getTaskId() {
		return taskId;
	}

	public void setTaskId(int taskId) {
		this.taskId = taskId;
	}

	public String getTaskNo() {
		return taskNo;
	}

	public void setTaskNo(String taskNo) {
		this.taskNo = taskNo;
	}

	public String getTatol() {
		return tatol;
	}

	public void setTatol(String tatol) {
		this.tatol = tatol;
	}
}
