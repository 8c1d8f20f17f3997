package com.privaria.zuimei.order2.bo;

import java.io.Serializable;

/**
 * The terms of an order: paid, discount, still to pay, who places and who receives it, and a note.
 */
public class OrderSpec implements Serializable {
	private static final long serialVersionUID = 1L;

	private double pay;
	private double discount;
	private OrderContacts placeUser;
	private OrderContacts receiveUser;
	private String spec;
	private double unPay;

	public double getPay() {
		return pay;
	}

	public void setPay(double pay) {
		this.pay = pay;
	}

	public double getDiscount() {
		return discount;
	}

	public void setDiscount(double discount) {
		this.discount = discount;
	}

	public OrderContacts getPlaceUser() {
		return placeUser;
	}

	public void setPlaceUser(OrderContacts placeUser) {
		this.placeUser = placeUser;
	}

	public OrderContacts getReceiveUser() {
		return receiveUser;
	}

	public void setReceiveUser(OrderContacts receiveUser) {
		this.receiveUser = receiveUser;
	}

	public String getSpec() {
		return spec;
	}

	public void setSpec(String spec) {
		this.spec = spec;
	}

	public double getUnPay() {
		return unPay;
	}

	public void setUnPay(double unPay) {
		this.unPay = unPay;
	}
}
