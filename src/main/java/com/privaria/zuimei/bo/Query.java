package com.privaria.zuimei.bo;

import java.io.Serializable;

public class Query implements Serializable {
	private static final long serialVersionUID = 1L;

	private int funcId;
	private String value;

	public int getFuncId() {
		return funcId;
	}

	public void setFuncId(int funcId) {
		this.funcId = funcId;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}
}
