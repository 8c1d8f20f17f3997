package com.privaria.zuimei.submitManager.bo;

import java.util.HashMap;

/**
 * What a screen hands to SubmitWorkManager to send later: the address and method, the form
 * fields, the image or files to upload, and the title and text shown in the submit manager.
 */
public class PendingRequestVO {
	private String title;
	private String content;
	private int type;
	private int methodType;
	private String url;
	private HashMap<String, String> params = new HashMap<String, String>();
	private HashMap<String, String> files = new HashMap<String, String>();
	private String imagePath;

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public int getMethodType() {
		return methodType;
	}

	public void setMethodType(int methodType) {
		this.methodType = methodType;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public HashMap<String, String> getParams() {
		return params;
	}

	public void setParams(HashMap<String, String> params) {
		this.params = params;
	}

	public void addParams(String key, String value) {
		params.put(key, value);
	}

	public HashMap<String, String> getFiles() {
		return files;
	}

	public void addFiles(String key, String path) {
		files.put(key, path);
	}

	public String getImagePath() {
		return imagePath;
	}

	public void setImagePath(String imagePath) {
		this.imagePath = imagePath;
	}
}
