package com.privaria.zuimei.bo;

import java.io.Serializable;

public class Dictionary implements Serializable {
	private static final long serialVersionUID = 1L;

	private String ctrlCol;
	private String did;
	private String note;
	private int selectCount;

	public String getNote() {
		return note;
	}

	public void setNote(String note) {
		this.note = note;
	}

	public int getSelectCount() {
		return selectCount;
	}

	public void setSelectCount(int selectCount) {
		this.selectCount = selectCount;
	}

	public String getCtrlCol() {
		return ctrlCol;
	}

	public void setCtrlCol(String ctrlCol) {
		this.ctrlCol = ctrlCol;
	}

	public String getDid() {
		return did;
	}

	public void setDid(String did) {
		this.did = did;
	}

	/** The shown value: what a spinner of dictionary rows shows for each row. */
	@Override
	public String toString() {
		return ctrlCol;
	}
}
