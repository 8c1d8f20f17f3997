package com.privaria.zuimei.order3.send;

import java.io.Serializable;

/**
 * One product of the delivery note: the quantity sent now and its unit.
 */
public class Order3SendPriviewListData implements Serializable {
	private static final long serialVersionUID = 1L;

	private String name;
	private double number;
	private String unit;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public double getNumber() {
		return number;
	}

	public void setNumber(double number) {
		this.number = number;
	}

	public String getUnit() {
		return unit;
	}

	public void setUnit(String unit) {
		this.unit = unit;
	}
}
