package com.privaria.zuimei.bo;

import java.io.Serializable;

public class TableStencil implements Serializable {
	private static final long serialVersionUID = 1L;

	private Integer funcId;
	private Integer id;
	private Integer targetId;
	private String value;

	public Integer getFuncId() {
		return funcId;
	}

	public void setFuncId(Integer funcId) {
		this.funcId = funcId;
	}

	public Integer getId() {
		return id;
	}

	public void setId(Integer id) {
		this.id = id;
	}

	public Integer getTargetId() {
		return targetId;
	}

	public void setTargetId(Integer targetId) {
		this.targetId = targetId;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}
}
