package com.privaria.zuimei.order.bo;

import java.io.Serializable;

public class OrderCache implements Serializable {
	private static final long serialVersionUID = 1L;

	private long availableOrderQuantity;
	private int orderProductId;
	private String orderProductName;
	private long orderQuantity;
	private String periodDate;
	private long projectedInventoryQuantity;
	private String totalPrice;
	private long totalSales;
	private double unitPrice;
	private int id;

	public long getAvailableOrderQuantity() {
		return availableOrderQuantity;
	}

	public void setAvailableOrderQuantity(long availableOrderQuantity) {
		this.availableOrderQuantity = availableOrderQuantity;
	}

	public int getOrderProductId() {
		return orderProductId;
	}

	public void setOrderProductId(int orderProductId) {
		this.orderProductId = orderProductId;
	}

	public String getOrderProductName() {
		return orderProductName;
	}

	public void setOrderProductName(String orderProductName) {
		this.orderProductName = orderProductName;
	}

	public long getOrderQuantity() {
		return orderQuantity;
	}

	public void setOrderQuantity(long orderQuantity) {
		this.orderQuantity = orderQuantity;
	}

	public String getPeriodDate() {
		return periodDate;
	}

	public void setPeriodDate(String periodDate) {
		this.periodDate = periodDate;
	}

	public long getProjectedInventoryQuantity() {
		return projectedInventoryQuantity;
	}

	public void setProjectedInventoryQuantity(long projectedInventoryQuantity) {
		this.projectedInventoryQuantity = projectedInventoryQuantity;
	}

	public String getTotalPrice() {
		return totalPrice;
	}

	public void setTotalPrice(String totalPrice) {
		this.totalPrice = totalPrice;
	}

	public long getTotalSales() {
		return totalSales;
	}

	public void setTotalSales(long totalSales) {
		this.totalSales = totalSales;
	}

	public double getUnitPrice() {
		return unitPrice;
	}

	public void setUnitPrice(double unitPrice) {
		this.unitPrice = unitPrice;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}
}
