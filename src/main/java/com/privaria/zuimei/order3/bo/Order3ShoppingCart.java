package com.privaria.zuimei.order3.bo;

import java.io.Serializable;

public class Order3ShoppingCart implements Serializable {
	private static final long serialVersionUID = 1L;

	private Integer id;
	private int productId;
	private String pId;
	private String promotionIds;
	private int unitId;
	private double number;
	private double subtotal;
	private int pitcOn;
	private double disAmount;
	private double disNumber;
	private double discountPrice;
	private int giftId;
	private int giftUnitId;
	private double preAmount;
	private double prePrice;
	private double nowProductPrict;

	public Integer getId() {
		return id;
	}

	public void setId(Integer id) {
		this.id = id;
	}

	public int getProductId() {
		return productId;
	}

	public void setProductId(int productId) {
		this.productId = productId;
	}

	public String getpId() {
		return pId;
	}

	public void setpId(String pId) {
		this.pId = pId;
	}

	public String getPromotionIds() {
		return promotionIds;
	}

	public void setPromotionIds(String promotionIds) {
		this.promotionIds = promotionIds;
	}

	public int getUnitId() {
		return unitId;
	}

	public void setUnitId(int unitId) {
		this.unitId = unitId;
	}

	public double getNumber() {
		return number;
	}

	public void setNumber(double number) {
		this.number = number;
	}

	public double getSubtotal() {
		return subtotal;
	}

	public void setSubtotal(double subtotal) {
		this.subtotal = subtotal;
	}

	public int getPitcOn() {
		return pitcOn;
	}

	public void setPitcOn(int pitcOn) {
		this.pitcOn = pitcOn;
	}

	public double getDisAmount() {
		return disAmount;
	}

	public void setDisAmount(double disAmount) {
		this.disAmount = disAmount;
	}

	public double getDisNumber() {
		return disNumber;
	}

	public void setDisNumber(double disNumber) {
		this.disNumber = disNumber;
	}

	public double getDiscountPrice() {
		return discountPrice;
	}

	public void setDiscountPrice(double discountPrice) {
		this.discountPrice = discountPrice;
	}

	public int getGiftId() {
		return giftId;
	}

	public void setGiftId(int giftId) {
		this.giftId = giftId;
	}

	public int getGiftUnitId() {
		return giftUnitId;
	}

	public void setGiftUnitId(int giftUnitId) {
		this.giftUnitId = giftUnitId;
	}

	public double getPreAmount() {
		return preAmount;
	}

	public void setPreAmount(double preAmount) {
		this.preAmount = preAmount;
	}

	public double getPrePrice() {
		return prePrice;
	}

	public void setPrePrice(double prePrice) {
		this.prePrice = prePrice;
	}

	public double getNowProductPrict() {
		return nowProductPrict;
	}

	public void setNowProductPrict(double nowProductPrict) {
		this.nowProductPrict = nowProductPrict;
	}
}
