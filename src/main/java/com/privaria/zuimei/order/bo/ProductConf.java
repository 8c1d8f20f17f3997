package com.privaria.zuimei.order.bo;

import java.io.Serializable;

public class ProductConf implements Serializable {
	private static final long serialVersionUID = 1L;

	private String dictCols;
	private String dictDataId;
	private String dictIsAsc;
	private String dictOrderBy;
	private String dictTable;
	private Integer id;
	private String name;
	private String next;

	public String getDictCols() {
		return dictCols;
	}

	public void setDictCols(String dictCols) {
		this.dictCols = dictCols;
	}

	public String getDictDataId() {
		return dictDataId;
	}

	public void setDictDataId(String dictDataId) {
		this.dictDataId = dictDataId;
	}

	public String getDictIsAsc() {
		return dictIsAsc;
	}

	public void setDictIsAsc(String dictIsAsc) {
		this.dictIsAsc = dictIsAsc;
	}

	public String getDictOrderBy() {
		return dictOrderBy;
	}

	public void setDictOrderBy(String dictOrderBy) {
		this.dictOrderBy = dictOrderBy;
	}

	public String getDictTable() {
		return dictTable;
	}

	public void setDictTable(String dictTable) {
		this.dictTable = dictTable;
	}

	public Integer getId() {
		return id;
	}

	public void setId(Integer id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getNext() {
		return next;
	}

	public void setNext(String next) {
		this.next = next;
	}
}
