package com.privaria.zuimei.order3.bo;

import java.io.Serializable;

public class Order3Product implements Serializable {
	private static final long serialVersionUID = 1L;

	private String name;
	private int productId;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public int getProductId() {
		return productId;
	}

	public void setProductId(int productId) {
		this.productId = productId;
	}
}
