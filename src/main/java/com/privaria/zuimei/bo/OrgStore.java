package com.privaria.zuimei.bo;

import java.io.Serializable;

public class OrgStore implements Serializable {
	private static final long serialVersionUID = 1L;

	private int id;
	private int level;
	private String orgCode;
	private int orgId;
	private int storeId;
	private double storeLat;
	private double storeLon;
	private String storeName;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public int getLevel() {
		return level;
	}

	public void setLevel(int level) {
		this.level = level;
	}

	public String getOrgCode() {
		return orgCode;
	}

	public void setOrgCode(String orgCode) {
		this.orgCode = orgCode;
	}

	public int getOrgId() {
		return orgId;
	}

	public void setOrgId(int orgId) {
		this.orgId = orgId;
	}

	public int getStoreId() {
		return storeId;
	}

	public void setStoreId(int storeId) {
		this.storeId = storeId;
	}

	public double getStoreLat() {
		return storeLat;
	}

	public void setStoreLat(double storeLat) {
		this.storeLat = storeLat;
	}

	public double getStoreLon() {
		return storeLon;
	}

	public void setStoreLon(double storeLon) {
		this.storeLon = storeLon;
	}

	public String getStoreName() {
		return storeName;
	}

	public void setStoreName(String storeName) {
		this.storeName = storeName;
	}
}
