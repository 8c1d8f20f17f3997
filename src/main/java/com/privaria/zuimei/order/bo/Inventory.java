package com.privaria.zuimei.order.bo;

import java.io.Serializable;

public class Inventory implements Serializable {
	private static final long serialVersionUID = 1L;

	private int productId;
	private String productName;
	private String reportTime;
	private long inventoryCount;
	private long returnedCount;
	private long stockCount;
	private long totalSales;

	public int getProductId() {
		return productId;
	}

	public void setProductId(int productId) {
		this.productId = productId;
	}

	public String getProductName() {
		return productName;
	}

	public void setProductName(String productName) {
		this.productName = productName;
	}

	public String getReportTime() {
		return reportTime;
	}

	public void setReportTime(String reportTime) {
		this.reportTime = reportTime;
	}

	public long getInventoryCount() {
		return inventoryCount;
	}

	public void setInventoryCount(long inventoryCount) {
		this.inventoryCount = inventoryCount;
	}

	public long getReturnedCount() {
		return returnedCount;
	}

	public void setReturnedCount(long returnedCount) {
		this.returnedCount = returnedCount;
	}

	public long getStockCount() {
		return stockCount;
	}

	public void setStockCount(long stockCount) {
		this.stockCount = stockCount;
	}

	public long getTotalSales() {
		return totalSales;
	}

	public void setTotalSales(long totalSales) {
		this.totalSales = totalSales;
	}
}
