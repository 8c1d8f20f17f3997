package com.privaria.zuimei.bo;

import java.io.Serializable;

public class Notice implements Serializable {
	private int isread;
	private static final long serialVersionUID = 1L;

	private String createOrg;
	private String createTime;
	private String createUser;
	private String detailNotice;
	private int id;
	private String noticeTitle;
	private int notifyId;

	public String getCreateOrg() {
		return createOrg;
	}

	public void setCreateOrg(String createOrg) {
		this.createOrg = createOrg;
	}

	public String getCreateTime() {
		return createTime;
	}

	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}

	public String getCreateUser() {
		return createUser;
	}

	public void setCreateUser(String createUser) {
		this.createUser = createUser;
	}

	public String getDetailNotice() {
		return detailNotice;
	}

	public void setDetailNotice(String detailNotice) {
		this.detailNotice = detailNotice;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getNoticeTitle() {
		return noticeTitle;
	}

	public void setNoticeTitle(String noticeTitle) {
		this.noticeTitle = noticeTitle;
	}

	public int getNotifyId() {
		return notifyId;
	}

	public void setNotifyId(int notifyId) {
		this.notifyId = notifyId;
	}

	public int getIsread() {
		return isread;
	}

	public void setIsread(int isread) {
		this.isread = isread;
	}
}
