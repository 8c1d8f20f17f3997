package com.privaria.zuimei.activity.carSales.bo;

import java.io.Serializable;

/**
 * A product of the product dictionary in one unit.
 */
public class CarSalesProduct implements Serializable {
	private static final long serialVersionUID = 1L;

	private int productId;
	private String name;
	private int unitId;
	private String unit;

	public int getProductId() {
		return productId;
	}

	public void setProductId(int productId) {
		this.productId = productId;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public int getUnitId() {
		return unitId;
	}

	public void setUnitId(int unitId) {
		this.unitId = unitId;
	}

	public String getUnit() {
		return unit;
	}

	public void setUnit(String unit) {
		this.unit = unit;
	}

}
