package com.privaria.zuimei.order.bo;

import java.io.Serializable;

public class OrderItem implements Serializable {
	private static final long serialVersionUID = 1L;

	private int id;
	private int productId;
	private String name;
	private double price;
	private long arrivalQuantity;
	private long newArrivalQuantity;
	private long sales;
	private int state;
	private long total;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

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

	public double getPrice() {
		return price;
	}

	public void setPrice(double price) {
		this.price = price;
	}

	public long getArrivalQuantity() {
		return arrivalQuantity;
	}

	public void setArrivalQuantity(long arrivalQuantity) {
		this.arrivalQuantity = arrivalQuantity;
	}

	public long getNewArrivalQuantity() {
		return newArrivalQuantity;
	}

	public void setNewArrivalQuantity(long newArrivalQuantity) {
		this.newArrivalQuantity = newArrivalQuantity;
	}

	public long getSales() {
		return sales;
	}

	public void setSales(long sales) {
		this.sales = sales;
	}

	public int getState() {
		return state;
	}

	public void setState(int state) {
		this.state = state;
	}

	public long getTotal() {
		return total;
	}

	public void setTotal(long total) {
		this.total = total;
	}

	/** The shown value: what a spinner of order items (the return dialog's products) shows for each. */
	@Override
	public String toString() {
		return name;
	}
}
