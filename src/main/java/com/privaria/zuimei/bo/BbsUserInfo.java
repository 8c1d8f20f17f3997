package com.privaria.zuimei.bo;

import java.io.Serializable;

public class BbsUserInfo implements Serializable {
	private static final long serialVersionUID = 1L;

	private String id;
	private String name;
	private String score;
	private PhotoInfo photoInfo;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getScore() {
		return score;
	}

	public void setScore(String score) {
		this.score = score;
	}

	public PhotoInfo getPhotoInfo() {
		return photoInfo;
	}

	public void setPhotoInfo(PhotoInfo photoInfo) {
		this.photoInfo = photoInfo;
	}
}
