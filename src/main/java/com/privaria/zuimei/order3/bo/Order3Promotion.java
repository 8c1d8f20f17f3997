package com.privaria.zuimei.order3.bo;

import java.io.Serializable;

public class Order3Promotion implements Serializable {
	private static final long serialVersionUID = 1L;

	private int promotionId;
	private String name;
	private int preType;
	private int disType;
	private String orgCode;
	private int storeLevel;
	private double mCnt;
	private double sCnt;
	private double amount;
	private double disAmount;
	private String disRate;
	private int isDouble;

	public int getPromotionId() {
		return promotionId;
	}

	public void setPromotionId(int promotionId) {
		this.promotionId = promotionId;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public int getPreType() {
		return preType;
	}

	public void setPreType(int preType) {
		this.preType = preType;
	}

	public int getDisType() {
		return disType;
	}

	public void setDisType(int disType) {
		this.disType = disType;
	}

	public String getOrgCode() {
		return orgCode;
	}

	public void setOrgCode(String orgCode) {
		this.orgCode = orgCode;
	}

	public int getStoreLevel() {
		return storeLevel;
	}

	public void setStoreLevel(int storeLevel) {
		this.storeLevel = storeLevel;
	}

	public double getmCnt() {
		return mCnt;
	}

	public void setmCnt(double mCnt) {
		this.mCnt = mCnt;
	}

	public double getsCnt() {
		return sCnt;
	}

	public void setsCnt(double sCnt) {
		this.sCnt = sCnt;
	}

	public double getAmount() {
		return amount;
	}

	public void setAmount(double amount) {
		this.amount = amount;
	}

	public double getDisAmount() {
		return disAmount;
	}

	public void setDisAmount(double disAmount) {
		this.disAmount = disAmount;
	}

	public String getDisRate() {
		return disRate;
	}

	public void setDisRate(String disRate) {
		this.disRate = disRate;
	}

	public int getIsDouble() {
		return isDouble;
	}

	public void setIsDouble(int isDouble) {
		this.isDouble = isDouble;
	}
}
