package com.privaria.zuimei.bo;

import java.io.Serializable;

public class LocationResult implements Serializable {
	private static final long serialVersionUID = 1L;

	private String address;
	private boolean inAcc;
	private Double latitude;
	private String lcationTime;
	private Double longitude;
	private boolean status;
	private String locType;
	private String posType;
	private String radius;
	private int startType;
	private int type;
	private boolean zhudong;

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public boolean isInAcc() {
		return inAcc;
	}

	public void setInAcc(boolean inAcc) {
		this.inAcc = inAcc;
	}

	public Double getLatitude() {
		return latitude;
	}

	public void setLatitude(double latitude) {
		this.latitude = latitude;
	}

	public String getLcationTime() {
		return lcationTime;
	}

	public void setLcationTime(String lcationTime) {
		this.lcationTime = lcationTime;
	}

	public Double getLongitude() {
		return longitude;
	}

	public void setLongitude(double longitude) {
		this.longitude = longitude;
	}

	public boolean isStatus() {
		return status;
	}

	public void setStatus(boolean status) {
		this.status = status;
	}

	public String getLocType() {
		return locType;
	}

	public void setLocType(String locType) {
		this.locType = locType;
	}

	public String getPosType() {
		return posType;
	}

	public void setPosType(String posType) {
		this.posType = posType;
	}

	public String getRadius() {
		return radius;
	}

	public void setRadius(String radius) {
		this.radius = radius;
	}

	public int getStartType() {
		return startType;
	}

	public void setStartType(int startType) {
		this.startType = startType;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public boolean isZhudong() {
		return zhudong;
	}

	public void setZhudong(boolean zhudong) {
		this.zhudong = zhudong;
	}
}
