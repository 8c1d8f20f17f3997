package com.privaria.zuimei.bo;

import java.io.Serializable;

public class Query implements Serializable {
	private int targetId;
	private int id;
	private static final long serialVersionUID = 1L;

	private String funcId;
	private String value;

	public String getFuncId() {
		return funcId;
	}

	public void setFuncId(String funcId) {
		this.funcId = funcId;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public int getTargetId() {
		return targetId;
	}

	public void setTargetId(int targetId) {
		this.targetId = targetId;
	}
}
