package com.privaria.zuimei.style;

/**
 * An image of the company's style: its file name and where to download it.
 */
public class Style {
	private String imgName;
	private String imgUrl;

	public String getImgName() {
		return imgName;
	}

	public void setImgName(String imgName) {
		this.imgName = imgName;
	}

	public String getImgUrl() {
		return imgUrl;
	}

	public void setImgUrl(String imgUrl) {
		this.imgUrl = imgUrl;
	}
}
