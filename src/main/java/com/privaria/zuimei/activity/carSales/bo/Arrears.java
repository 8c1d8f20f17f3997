package com.privaria.zuimei.activity.carSales.bo;

import java.io.Serializable;

/**
 * One unpaid bill of a store: its amount and when it was made.
 */
public class Arrears implements Serializable {
	private static final long serialVersionUID = 1L;

	private String carSalesNo;
	private double arrearsAmount;
	private String time;

	public String getCarSalesNo() {
		return carSalesNo;
	}

	public void setCarSalesNo(String carSalesNo) {
		this.carSalesNo = carSalesNo;
	}

	public double getArrearsAmount() {
		return arrearsAmount;
	}

	public void setArrearsAmount(double arrearsAmount) {
		this.arrearsAmount = arrearsAmount;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

}
