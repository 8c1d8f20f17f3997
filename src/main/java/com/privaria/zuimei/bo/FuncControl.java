/*
 * Plain mutable record tying a func id and a target id to a values string, an update date kept as
 * text and an int submit state; each accessor reads or writes its field directly with no checks.
 */
package com.privaria.zuimei.bo;

public class FuncControl {

	private int id;
	private int funcId;
	private int targetId;
	private String values;
	private String updateDate;
	/**
	 * Defaults to 0 until setSubmitState runs; nothing in this class gives any value a meaning.
	 */
	private int submitState;

	public int getSubmitState() {
		return submitState;
	}

	public void setSubmitState(int submitState) {
		this.submitState = submitState;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public int getFuncId() {
		return funcId;
	}

	public void setFuncId(int funcId) {
		this.funcId = funcId;
	}

	public int getTargetId() {
		return targetId;
	}

	public void setTargetId(int targetId) {
		this.targetId = targetId;
	}

	public String getValues() {
		return values;
	}

	public void setValues(String values) {
		this.values = values;
	}

	public String getUpdateDate() {
		return updateDate;
	}

	public void setUpdateDate(String updateDate) {
		this.updateDate = updateDate;
	}

}
