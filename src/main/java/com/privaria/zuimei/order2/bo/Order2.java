package com.privaria.zuimei.order2.bo;

import java.io.Serializable;
import java.util.List;

/**
 * An order of a store: its number, date, amount, audit status, products and terms.
 */
public class Order2 implements Serializable {
	private static final long serialVersionUID = 1L;

	private String orderNo;
	private String orderDate;
	private String amount;
	private String storeId;
	private String storeName;
	private String status;
	private List<OrderDetail> orderDetailList;
	private OrderSpec orderSpec;

	public String getOrderNo() {
		return orderNo;
	}

	public void setOrderNo(String orderNo) {
		this.orderNo = orderNo;
	}

	public String getOrderDate() {
		return orderDate;
	}

	public void setOrderDate(String orderDate) {
		this.orderDate = orderDate;
	}

	public String getAmount() {
		return amount;
	}

	public void setAmount(String amount) {
		this.amount = amount;
	}

	public String getStoreId() {
		return storeId;
	}

	public void setStoreId(String storeId) {
		this.storeId = storeId;
	}

	public String getStoreName() {
		return storeName;
	}

	public void setStoreName(String storeName) {
		this.storeName = storeName;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public List<OrderDetail> getOrderDetailList() {
		return orderDetailList;
	}

	public void setOrderDetailList(List<OrderDetail> orderDetailList) {
		this.orderDetailList = orderDetailList;
	}

	public OrderSpec getOrderSpec() {
		return orderSpec;
	}

	public void setOrderSpec(OrderSpec orderSpec) {
		this.orderSpec = orderSpec;
	}
}
