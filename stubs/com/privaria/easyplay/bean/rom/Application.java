/*
 * Stand-in for the game-centre vendor's bean of one application (game) in its catalogue; the
 * vendor's client library cannot be had. Filled by EasyPlayService from the server's answers.
 */
package com.privaria.easyplay.bean.rom;

import java.util.List;

public class Application {
	private String appName;
	private String packageName;
	private String downloadUrl;
	private String icon;
	private String size;
	private String description;
	private List<OnlinePicture> pics;

	public String getAppName() {
		return appName;
	}

	public void setAppName(String appName) {
		this.appName = appName;
	}

	public String getPackageName() {
		return packageName;
	}

	public void setPackageName(String packageName) {
		this.packageName = packageName;
	}

	public String getDownloadUrl() {
		return downloadUrl;
	}

	public void setDownloadUrl(String downloadUrl) {
		this.downloadUrl = downloadUrl;
	}

	/** The icon's file name on the picture server. */
	public String getIcon() {
		return icon;
	}

	public void setIcon(String icon) {
		this.icon = icon;
	}

	/** The size in megabytes, as text. */
	public String getSize() {
		return size;
	}

	public void setSize(String size) {
		this.size = size;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public List<OnlinePicture> getPics() {
		return pics;
	}

	public void setPics(List<OnlinePicture> pics) {
		this.pics = pics;
	}
}
