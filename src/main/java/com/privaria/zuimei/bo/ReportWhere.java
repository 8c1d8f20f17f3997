/*
 * Serializable holder for one report filter column: its number, its name, a control type and a
 * next column number, all Strings stored as given.
 */
package com.privaria.zuimei.bo;

import java.io.Serializable;

public class ReportWhere implements Serializable{
	/**
	 * A fixed serialVersionUID lets serialized instances be read back as long as the fields stay
	 * compatible.
	 */
	private static final long serialVersionUID = -3126759016432229274L;
	private String columnNumber;
	private String columnName;
	private String ctrlType;
	private String nextColumnNumber;

	public String getCtrlType() {
		return ctrlType;
	}

	public void setCtrlType(String ctrlType) {
		this.ctrlType = ctrlType;
	}

	public String getNextColumnNumber() {
		return nextColumnNumber;
	}

	public void setNextColumnNumber(String nextColumnNumber) {
		this.nextColumnNumber = nextColumnNumber;
	}

	public String getColumnName() {
		return columnName;
	}

	public void setColumnName(String columnName) {
		this.columnName = columnName;
	}

	public String getColumnNumber() {
		return columnNumber;
	}

	public void setColumnNumber(String columnNumber) {
		this.columnNumber = columnNumber;
	}

}
