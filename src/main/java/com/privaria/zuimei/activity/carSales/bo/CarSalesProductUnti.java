package com.privaria.zuimei.activity.carSales.bo;

import java.io.Serializable;

public class CarSalesProductUnti implements Serializable {
	private static final long serialVersionUID = 1L;

	private double price;
	private String unit;
	private int unitId;

	public double getPrice() {
		return price;
	}

	public void setPrice(double price) {
		this.price = price;
	}

	public String getUnit() {
		return unit;
	}

	public void setUnit(String unit) {
		this.unit = unit;
	}

	public int getUnitId() {
		return unitId;
	}

	public void setUnitId(int unitId) {
		this.unitId = unitId;
	}
}
