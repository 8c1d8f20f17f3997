package com.privaria.zuimei.bo;

import java.io.Serializable;

public class VisitStore implements Serializable {
	private int id;
	private int wayId;
	private static final long serialVersionUID = 1L;

	private String deleteDate;
	private String submitDate;
	private int submitNum;
	private String isAddress;
	private int isCheck;
	private int isCheckin;
	private int isCheckout;
	private String isNewLoc;
	private int isNoWait;
	private String lat;
	private String locType;
	private String lon;
	private String name;
	private int planId;
	private int storeDistance;
	private int storeId;
	private int targetid;

	public String getDeleteDate() {
		return deleteDate;
	}

	public void setDeleteDate(String deleteDate) {
		this.deleteDate = deleteDate;
	}

	public String getSubmitDate() {
		return submitDate;
	}

	public void setSubmitDate(String submitDate) {
		this.submitDate = submitDate;
	}

	public int getSubmitNum() {
		return submitNum;
	}

	public void setSubmitNum(int submitNum) {
		this.submitNum = submitNum;
	}

	public String getIsAddress() {
		return isAddress;
	}

	public void setIsAddress(String isAddress) {
		this.isAddress = isAddress;
	}

	public int getIsCheck() {
		return isCheck;
	}

	public void setIsCheck(int isCheck) {
		this.isCheck = isCheck;
	}

	public int getIsCheckin() {
		return isCheckin;
	}

	public void setIsCheckin(int isCheckin) {
		this.isCheckin = isCheckin;
	}

	public int getIsCheckout() {
		return isCheckout;
	}

	public void setIsCheckout(int isCheckout) {
		this.isCheckout = isCheckout;
	}

	public String getIsNewLoc() {
		return isNewLoc;
	}

	public void setIsNewLoc(String isNewLoc) {
		this.isNewLoc = isNewLoc;
	}

	public int getIsNoWait() {
		return isNoWait;
	}

	public void setIsNoWait(int isNoWait) {
		this.isNoWait = isNoWait;
	}

	public String getLat() {
		return lat;
	}

	public void setLat(String lat) {
		this.lat = lat;
	}

	public String getLocType() {
		return locType;
	}

	public void setLocType(String locType) {
		this.locType = locType;
	}

	public String getLon() {
		return lon;
	}

	public void setLon(String lon) {
		this.lon = lon;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public int getPlanId() {
		return planId;
	}

	public void setPlanId(int planId) {
		this.planId = planId;
	}

	public int getStoreDistance() {
		return storeDistance;
	}

	public void setStoreDistance(int storeDistance) {
		this.storeDistance = storeDistance;
	}

	public int getStoreId() {
		return storeId;
	}

	public void setStoreId(int storeId) {
		this.storeId = storeId;
	}

	public int getTargetid() {
		return targetid;
	}

	public void setTargetid(int targetid) {
		this.targetid = targetid;
	}

	public int getWayId() {
		return wayId;
	}

	public void setWayId(int wayId) {
		this.wayId = wayId;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}
}
