package com.privaria.zuimei.style;

/**
 * An image of the company's style: its file name and where to download it.
 */
public class Style {
	/** The broadcast action sent when the style's images are downloaded. */
	public static final String MESSAGE = "BROADCAST_ACTION_STYLE";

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
