package com.privaria.zuimei.order.bo;

import java.io.Serializable;

public class PSSConf implements Serializable {
	private static final long serialVersionUID = 1L;

	private String createOrderEndTime;
	private String createOrderStartTime;
	private String createOrderTimeConf;
	private String createOrderTimeWeekly;
	private String dictIsAsc;
	private String dictOrderBy;
	private String isPriceEdit;
	private String orderPrintStyle;
	private String phoneFun;
	private String returnedEndTime;
	private String returnedReasonDictDataId;
	private String returnedReasonDictTable;
	private String returnedStartTime;
	private String returnedTimeConf;
	private String returnedTimeWeekly;
	private String salesEndTime;
	private String salesStartTime;
	private String salesTimeConf;
	private String salesTimeWeekly;
	private String stockPrintStyle;
	private String stocktakeDifferDictDataId;
	private String stocktakeDifferDictTable;

	public String getCreateOrderEndTime() {
		return createOrderEndTime;
	}

	public void setCreateOrderEndTime(String createOrderEndTime) {
		this.createOrderEndTime = createOrderEndTime;
	}

	public String getCreateOrderStartTime() {
		return createOrderStartTime;
	}

	public void setCreateOrderStartTime(String createOrderStartTime) {
		this.createOrderStartTime = createOrderStartTime;
	}

	public String getCreateOrderTimeConf() {
		return createOrderTimeConf;
	}

	public void setCreateOrderTimeConf(String createOrderTimeConf) {
		this.createOrderTimeConf = createOrderTimeConf;
	}

	public String getCreateOrderTimeWeekly() {
		return createOrderTimeWeekly;
	}

	public void setCreateOrderTimeWeekly(String createOrderTimeWeekly) {
		this.createOrderTimeWeekly = createOrderTimeWeekly;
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

	public String getIsPriceEdit() {
		return isPriceEdit;
	}

	public void setIsPriceEdit(String isPriceEdit) {
		this.isPriceEdit = isPriceEdit;
	}

	public String getOrderPrintStyle() {
		return orderPrintStyle;
	}

	public void setOrderPrintStyle(String orderPrintStyle) {
		this.orderPrintStyle = orderPrintStyle;
	}

	public String getPhoneFun() {
		return phoneFun;
	}

	public void setPhoneFun(String phoneFun) {
		this.phoneFun = phoneFun;
	}

	public String getReturnedEndTime() {
		return returnedEndTime;
	}

	public void setReturnedEndTime(String returnedEndTime) {
		this.returnedEndTime = returnedEndTime;
	}

	public String getReturnedReasonDictDataId() {
		return returnedReasonDictDataId;
	}

	public void setReturnedReasonDictDataId(String returnedReasonDictDataId) {
		this.returnedReasonDictDataId = returnedReasonDictDataId;
	}

	public String getReturnedReasonDictTable() {
		return returnedReasonDictTable;
	}

	public void setReturnedReasonDictTable(String returnedReasonDictTable) {
		this.returnedReasonDictTable = returnedReasonDictTable;
	}

	public String getReturnedStartTime() {
		return returnedStartTime;
	}

	public void setReturnedStartTime(String returnedStartTime) {
		this.returnedStartTime = returnedStartTime;
	}

	public String getReturnedTimeConf() {
		return returnedTimeConf;
	}

	public void setReturnedTimeConf(String returnedTimeConf) {
		this.returnedTimeConf = returnedTimeConf;
	}

	public String getReturnedTimeWeekly() {
		return returnedTimeWeekly;
	}

	public void setReturnedTimeWeekly(String returnedTimeWeekly) {
		this.returnedTimeWeekly = returnedTimeWeekly;
	}

	public String getSalesEndTime() {
		return salesEndTime;
	}

	public void setSalesEndTime(String salesEndTime) {
		this.salesEndTime = salesEndTime;
	}

	public String getSalesStartTime() {
		return salesStartTime;
	}

	public void setSalesStartTime(String salesStartTime) {
		this.salesStartTime = salesStartTime;
	}

	public String getSalesTimeConf() {
		return salesTimeConf;
	}

	public void setSalesTimeConf(String salesTimeConf) {
		this.salesTimeConf = salesTimeConf;
	}

	public String getSalesTimeWeekly() {
		return salesTimeWeekly;
	}

	public void setSalesTimeWeekly(String salesTimeWeekly) {
		this.salesTimeWeekly = salesTimeWeekly;
	}

	public String getStockPrintStyle() {
		return stockPrintStyle;
	}

	public void setStockPrintStyle(String stockPrintStyle) {
		this.stockPrintStyle = stockPrintStyle;
	}

	public String getStocktakeDifferDictDataId() {
		return stocktakeDifferDictDataId;
	}

	public void setStocktakeDifferDictDataId(String stocktakeDifferDictDataId) {
		this.stocktakeDifferDictDataId = stocktakeDifferDictDataId;
	}

	public String getStocktakeDifferDictTable() {
		return stocktakeDifferDictTable;
	}

	public void setStocktakeDifferDictTable(String stocktakeDifferDictTable) {
		this.stocktakeDifferDictTable = stocktakeDifferDictTable;
	}
}
