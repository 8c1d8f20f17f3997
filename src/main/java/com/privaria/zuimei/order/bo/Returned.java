package com.privaria.zuimei.order.bo;

import com.privaria.zuimei.bo.Dictionary;

import java.io.Serializable;

public class Returned implements Serializable {
	private static final long serialVersionUID = 1L;

	private int id;
	private int productId;
	private String name;
	private Dictionary reason;
	private long returnedQuantity;
	private int state;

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

	public Dictionary getReason() {
		return reason;
	}

	public void setReason(Dictionary reason) {
		this.reason = reason;
	}

	public long getReturnedQuantity() {
		return returnedQuantity;
	}

	public void setReturnedQuantity(long returnedQuantity) {
		this.returnedQuantity = returnedQuantity;
	}

	public int getState() {
		return state;
	}

	public void setState(int state) {
		this.state = state;
	}
}
