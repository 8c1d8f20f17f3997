package com.privaria.zuimei.activity.carSales.bo;

import java.io.Serializable;

/**
 * A row of CAR_SALES_PRODUCT_CONF: type 1 rows are the levels of the product tree (dict_table is
 * the level's dictionary table, next the table of the level below), the type 2 row is the unit table.
 */
public class CarSalesProductConf implements Serializable {
	private static final long serialVersionUID = 1L;

	private Integer id;
	private String dictTable;
	private String dictDataId;
	private String dictCols;
	private String next;
	private String name;
	private int type;

	public Integer getId() {
		return id;
	}

	public void setId(Integer id) {
		this.id = id;
	}

	public String getDictTable() {
		return dictTable;
	}

	public void setDictTable(String dictTable) {
		this.dictTable = dictTable;
	}

	public String getDictDataId() {
		return dictDataId;
	}

	public void setDictDataId(String dictDataId) {
		this.dictDataId = dictDataId;
	}

	public String getDictCols() {
		return dictCols;
	}

	public void setDictCols(String dictCols) {
		this.dictCols = dictCols;
	}

	public String getNext() {
		return next;
	}

	public void setNext(String next) {
		this.next = next;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

}
