package com.privaria.zuimei.order.bo;

import java.io.Serializable;

/**
 * One button of the order menu: its kind (1 create, 2 search, 3 stock report, 4 sales report, 5
 * returns, 6 stock), its name, the number shown on it and when it can be used.
 */
public class OrderMenu implements Serializable {
	private static final long serialVersionUID = 1L;

	private int type;
	private String orderMenuName;
	private int number;
	private String effectiveDate;

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public String getOrderMenuName() {
		return orderMenuName;
	}

	public void setOrderMenuName(String orderMenuName) {
		this.orderMenuName = orderMenuName;
	}

	public int getNumber() {
		return number;
	}

	public void setNumber(int number) {
		this.number = number;
	}

	public String getEffectiveDate() {
		return effectiveDate;
	}

	public void setEffectiveDate(String effectiveDate) {
		this.effectiveDate = effectiveDate;
	}
}
