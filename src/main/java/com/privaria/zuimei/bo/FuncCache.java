package com.privaria.zuimei.bo;

import java.io.Serializable;

public class FuncCache implements Serializable {
	private static final long serialVersionUID = 1L;

	private String funcId;
	private String modleId;
	private String paramId;
	private String paramValue;

	public String getFuncId() {
		return funcId;
	}

	public void setFuncId(String funcId) {
		this.funcId = funcId;
	}

	public String getModleId() {
		return modleId;
	}

	public void setModleId(String modleId) {
		this.modleId = modleId;
	}

	public String getParamId() {
		return paramId;
	}

	public void setParamId(String paramId) {
		this.paramId = paramId;
	}

	public String getParamValue() {
		return paramValue;
	}

	public void setParamValue(String paramValue) {
		this.paramValue = paramValue;
	}
}
