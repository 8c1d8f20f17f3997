package com.privaria.zuimei.bo;

import java.io.Serializable;

public class SubmitItem implements Serializable {
	private static final long serialVersionUID = 1L;

	private int isCacheFun;
	private int isSave;
	private String note;
	private Integer orderId;
	private String paramName;
	private String paramValue;
	private Integer submitId;
	private String targetId;
	private Integer type;
	private int id;
	private String paramStr;

	public int getIsCacheFun() {
		return isCacheFun;
	}

	public void setIsCacheFun(int isCacheFun) {
		this.isCacheFun = isCacheFun;
	}

	public int getIsSave() {
		return isSave;
	}

	public void setIsSave(int isSave) {
		this.isSave = isSave;
	}

	public String getNote() {
		return note;
	}

	public void setNote(String note) {
		this.note = note;
	}

	public Integer getOrderId() {
		return orderId;
	}

	public void setOrderId(Integer orderId) {
		this.orderId = orderId;
	}

	public String getParamName() {
		return paramName;
	}

	public void setParamName(String paramName) {
		this.paramName = paramName;
	}

	public String getParamValue() {
		return paramValue;
	}

	public void setParamValue(String paramValue) {
		this.paramValue = paramValue;
	}

	public Integer getSubmitId() {
		return submitId;
	}

	public void setSubmitId(Integer submitId) {
		this.submitId = submitId;
	}

	public String getTargetId() {
		return targetId;
	}

	public void setTargetId(String targetId) {
		this.targetId = targetId;
	}

	public Integer getType() {
		return type;
	}

	public void setType(Integer type) {
		this.type = type;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getParamStr() {
		return paramStr;
	}

	public void setParamStr(String paramStr) {
		this.paramStr = paramStr;
	}
}
