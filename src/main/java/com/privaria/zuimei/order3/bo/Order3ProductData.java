package com.privaria.zuimei.order3.bo;

import java.io.Serializable;

public class Order3ProductData implements Serializable {
	private static final long serialVersionUID = 1L;

	private Integer id;
	private int dataId;
	private int productId;
	private double orderCount;
	private double actualCount;
	private String productUnit;
	private int unitId;
	private double orderPrice;
	private double orderAmount;
	private double actualAmount;
	private String status;
	private int isOrderMain;
	private int promotionId;
	private int mainProductId;
	private String orderRemark;
	private String orderNo;
	private double sendCount;
	private double currentSendCount;
	private String productName;

	public Integer getId() {
		return id;
	}

	public void setId(Integer id) {
		this.id = id;
	}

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

	public double getOrderCount() {
		return orderCount;
	}

	public void setOrderCount(double orderCount) {
		this.orderCount = orderCount;
	}

	public double getActualCount() {
		return actualCount;
	}

	public void setActualCount(double actualCount) {
		this.actualCount = actualCount;
	}

	public String getProductUnit() {
		return productUnit;
	}

	public void setProductUnit(String productUnit) {
		this.productUnit = productUnit;
	}

	public int getUnitId() {
		return unitId;
	}

	public void setUnitId(int unitId) {
		this.unitId = unitId;
	}

	public double getOrderPrice() {
		return orderPrice;
	}

	public void setOrderPrice(double orderPrice) {
		this.orderPrice = orderPrice;
	}

	public double getOrderAmount() {
		return orderAmount;
	}

	public void setOrderAmount(double orderAmount) {
		this.orderAmount = orderAmount;
	}

	public double getActualAmount() {
		return actualAmount;
	}

	public void setActualAmount(double actualAmount) {
		this.actualAmount = actualAmount;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public int getIsOrderMain() {
		return isOrderMain;
	}

	public void setIsOrderMain(int isOrderMain) {
		this.isOrderMain = isOrderMain;
	}

	public int getPromotionId() {
		return promotionId;
	}

	public void setPromotionId(int promotionId) {
		this.promotionId = promotionId;
	}

	public int getMainProductId() {
		return mainProductId;
	}

	public void setMainProductId(int mainProductId) {
		this.mainProductId = mainProductId;
	}

	public String getOrderRemark() {
		return orderRemark;
	}

	public void setOrderRemark(String orderRemark) {
		this.orderRemark = orderRemark;
	}

	public String getOrderNo() {
		return orderNo;
	}

	public void setOrderNo(String orderNo) {
		this.orderNo = orderNo;
	}

	public double getSendCount() {
		return sendCount;
	}

	public void setSendCount(double sendCount) {
		this.sendCount = sendCount;
	}

	public double getCurrentSendCount() {
		return currentSendCount;
	}

	public void setCurrentSendCount(double currentSendCount) {
		this.currentSendCount = currentSendCount;
	}

	public String getProductName() {
		return productName;
	}

	public void setProductName(String productName) {
		this.productName = productName;
	}
}
