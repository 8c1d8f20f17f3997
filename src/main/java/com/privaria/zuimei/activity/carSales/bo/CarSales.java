package com.privaria.zuimei.activity.carSales.bo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * A car-sales record (a loading or a sale) of a store, with its unpaid bills.
 */
public class CarSales implements Serializable {
	private static final long serialVersionUID = 1L;

	private String carSalesNo;
	private String storeName;
	private String time;
	private double amount;
	private double unPayAmount;
	private List<Arrears> arrears = new ArrayList<Arrears>();

	public String getCarSalesNo() {
		return carSalesNo;
	}

	public void setCarSalesNo(String carSalesNo) {
		this.carSalesNo = carSalesNo;
	}

	public String getStoreName() {
		return storeName;
	}

	public void setStoreName(String storeName) {
		this.storeName = storeName;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public double getAmount() {
		return amount;
	}

	public void setAmount(double amount) {
		this.amount = amount;
	}

	public double getUnPayAmount() {
		return unPayAmount;
	}

	public void setUnPayAmount(double unPayAmount) {
		this.unPayAmount = unPayAmount;
	}

	public List<Arrears> getArrears() {
		return arrears;
	}

	public void setArrears(List<Arrears> arrears) {
		this.arrears = arrears;
	}

}
