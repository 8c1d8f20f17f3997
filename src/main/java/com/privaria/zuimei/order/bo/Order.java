package com.privaria.zuimei.order.bo;

import java.io.Serializable;
import java.util.List;

public class Order implements Serializable {
	private static final long serialVersionUID = 1L;

	private String orderNo;
	private String date;
	private List<OrderItem> items;
	private List<Returned> returneds;

	public String getOrderNo() {
		return orderNo;
	}

	public void setOrderNo(String orderNo) {
		this.orderNo = orderNo;
	}

	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public List<OrderItem> getItems() {
		return items;
	}

	public void setItems(List<OrderItem> items) {
		this.items = items;
	}

	public List<Returned> getReturneds() {
		return returneds;
	}

	public void setReturneds(List<Returned> returneds) {
		this.returneds = returneds;
	}
}
