package com.privaria.zuimei.activity.carSales.bo;

import java.io.Serializable;

/**
 * A product line of a car-sales order (CAR_SALES_PRODUCT_DATA).
 */
public class CarSalesProductData implements Serializable {
	private static final long serialVersionUID = 1L;

	private Integer id;
	private int dataId;
	private int productId;
	private double carSalesCount;
	private double actualCount;
	private String productUnit;
	private int unitId;
	private double carSalesPrice;
	private double carSalesAmount;
	private double actualAmount;
	private String status;
	private int isCarSalesMain;
	private int promotionId;
	private int mainProductId;
	private String carSalesRemark;
	private String carSalesNo;
	private double sendCount;
	private double currentSendCount;
	private String productName;
	private double stockNum;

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

	public double getCarSalesCount() {
		return carSalesCount;
	}

	public void setCarSalesCount(double carSalesCount) {
		this.carSalesCount = carSalesCount;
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

	public double getCarSalesPrice() {
		return carSalesPrice;
	}

	public void setCarSalesPrice(double carSalesPrice) {
		this.carSalesPrice = carSalesPrice;
	}

	public double getCarSalesAmount() {
		return carSalesAmount;
	}

	public void setCarSalesAmount(double carSalesAmount) {
		this.carSalesAmount = carSalesAmount;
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

	public int getIsCarSalesMain() {
		return isCarSalesMain;
	}

	public void setIsCarSalesMain(int isCarSalesMain) {
		this.isCarSalesMain = isCarSalesMain;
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

	public String getCarSalesRemark() {
		return carSalesRemark;
	}

	public void setCarSalesRemark(String carSalesRemark) {
		this.carSalesRemark = carSalesRemark;
	}

	public String getCarSalesNo() {
		return carSalesNo;
	}

	public void setCarSalesNo(String carSalesNo) {
		this.carSalesNo = carSalesNo;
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

	public double getStockNum() {
		return stockNum;
	}

	public void setStockNum(double stockNum) {
		this.stockNum = stockNum;
	}

}
