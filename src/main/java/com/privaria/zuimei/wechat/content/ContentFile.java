package com.privaria.zuimei.wechat.content;

/** A file attached to a message: its stored name and its path on the device. */
public class ContentFile {

	private String name;
	private String filePath;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getFilePath() {
		return filePath;
	}

	public void setFilePath(String filePath) {
		this.filePath = filePath;
	}
}
