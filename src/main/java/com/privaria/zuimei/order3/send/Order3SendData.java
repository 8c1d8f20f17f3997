package com.privaria.zuimei.order3.send;

import java.io.Serializable;

/**
 * One order's line of a product to deliver: how much of it is still to be sent and how much is
 * sent now.
 */
public class Order3SendData implements Serializable {
	private static final long serialVersionUID = 1L;

	private int dataId;
	private int productId;
	private String productName;
	private String orderNmber;
	private String date;
	private double amount;
	private String unit;
	private double unSendNumber;
	private double sendNumber;

	public int getDataId() {
		return dataId;
	}

	public void setDataId(int dataId) {
		this.dataId = dataId;
	}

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

	public String getOrderNmber() {
		return orderNmber;
	}

	public void setOrderNmber(String orderNmber) {
		this.orderNmber = orderNmber;
	}

	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public double getAmount() {
		return amount;
	}

	public void setAmount(double amount) {
		this.amount = amount;
	}

	public String getUnit() {
		return unit;
	}

	public void setUnit(String unit) {
		this.unit = unit;
	}

	public double getUnSendNumber() {
		return unSendNumber;
	}

	public void setUnSendNumber(double unSendNumber) {
		this.unSendNumber = unSendNumber;
	}

	public double getSendNumber() {
		return sendNumber;
	}

	public void setSendNumber(double sendNumber) {
		this.sendNumber = sendNumber;
	}
}
