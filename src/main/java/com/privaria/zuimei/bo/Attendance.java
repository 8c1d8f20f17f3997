package com.privaria.zuimei.bo;

import java.io.Serializable;

public class Attendance implements Serializable {
	private static final long serialVersionUID = 1L;

	private String createTime;
	private String inAddress;
	private String inComment;
	private String inGisType;
	private String inImage;
	private String inLat;
	private String inLon;
	private String inTime;
	private String outAddress;
	private String outComment;
	private String outGisType;
	private String outImage;
	private String outLat;
	private String outLon;
	private String outTime;
	private String userName;

	public String getCreateTime() {
		return createTime;
	}

	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}

	public String getInAddress() {
		return inAddress;
	}

	public void setInAddress(String inAddress) {
		this.inAddress = inAddress;
	}

	public String getInComment() {
		return inComment;
	}

	public void setInComment(String inComment) {
		this.inComment = inComment;
	}

	public String getInGisType() {
		return inGisType;
	}

	public void setInGisType(String inGisType) {
		this.inGisType = inGisType;
	}

	public String getInImage() {
		return inImage;
	}

	public void setInImage(String inImage) {
		this.inImage = inImage;
	}

	public String getInLat() {
		return inLat;
	}

	public void setInLat(String inLat) {
		this.inLat = inLat;
	}

	public String getInLon() {
		return inLon;
	}

	public void setInLon(String inLon) {
		this.inLon = inLon;
	}

	public String getInTime() {
		return inTime;
	}

	public void setInTime(String inTime) {
		this.inTime = inTime;
	}

	public String getOutAddress() {
		return outAddress;
	}

	public void setOutAddress(String outAddress) {
		this.outAddress = outAddress;
	}

	public String getOutComment() {
		return outComment;
	}

	public void setOutComment(String outComment) {
		this.outComment = outComment;
	}

	public String getOutGisType() {
		return outGisType;
	}

	public void setOutGisType(String outGisType) {
		this.outGisType = outGisType;
	}

	public String getOutImage() {
		return outImage;
	}

	public void setOutImage(String outImage) {
		this.outImage = outImage;
	}

	public String getOutLat() {
		return outLat;
	}

	public void setOutLat(String outLat) {
		this.outLat = outLat;
	}

	public String getOutLon() {
		return outLon;
	}

	public void setOutLon(String outLon) {
		this.outLon = outLon;
	}

	public String getOutTime() {
		return outTime;
	}

	public void setOutTime(String outTime) {
		this.outTime = outTime;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}
}
