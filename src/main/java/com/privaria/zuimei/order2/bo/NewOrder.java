package com.privaria.zuimei.order2.bo;

import java.io.Serializable;

/**
 * The order a store is being given on this phone (NEW_ORDER), kept until it is sent.
 */
public class NewOrder implements Serializable {
	private static final long serialVersionUID = 1L;

	private int id;
	private String storeId;
	private Order2 order;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getStoreId() {
		return storeId;
	}

	public void setStoreId(String storeId) {
		this.storeId = storeId;
	}

	public Order2 getOrder() {
		return order;
	}

	public void setOrder(Order2 order) {
		this.order = order;
	}
}
