package com.privaria.zuimei.activity.carSales.bo;

import java.io.Serializable;

/**
 * A product's stock on the car (CAR_SALES_STOCK): what is left, what is short and what was replenished.
 */
public class CarSalesStock implements Serializable {
	private static final long serialVersionUID = 1L;

	private Integer id;
	private int productId;
	private int unitId;
	private String productName;
	private double stockNum;
	private double stockoutNum;
	private double replenishmentNum;
	private String unit;

	public Integer getId() {
		return id;
	}

	public void setId(Integer id) {
		this.id = id;
	}

	public int getProductId() {
		return productId;
	}

	public void setProductId(int productId) {
		this.productId = productId;
	}

	public int getUnitId() {
		return unitId;
	}

	public void setUnitId(int unitId) {
		this.unitId = unitId;
	}

	public String getProductName() {
		return productName;
	}

	public void setProductName(String productName) {
		this.productName = productName;
	}

	public double getStockNum() {
		return stockNum;
	}

	public void setStockNum(double stockNum) {
		this.stockNum = stockNum;
	}

	public double getStockoutNum() {
		return stockoutNum;
	}

	public void setStockoutNum(double stockoutNum) {
		this.stockoutNum = stockoutNum;
	}

	public double getReplenishmentNum() {
		return replenishmentNum;
	}

	public void setReplenishmentNum(double replenishmentNum) {
		this.replenishmentNum = replenishmentNum;
	}

	public String getUnit() {
		return unit;
	}

	public void setUnit(String unit) {
		this.unit = unit;
	}

}
