/*
 * Plain holder for one ad record: three ints and three strings, set and read through accessors,
 * with toString listing every field for logs. In the DAO, adToValues and AdsMapper carry only id,
 * title, imgUrl and url, so status and uid are never written to or read from tb_ads by them.
 */
package com.privaria.zuimei.zuimei.api.model;

/**
 * 
 * @ClassName: Ads 
 */
public final class Ads {
	
	private int id,status,uid;
	private String title,imgUrl,url;
	
	public int getStatus() {
		return status;
	}
	public void setUrl(String url) {
		this.url = url;
	}
	public void setStatus(int status) {
		this.status = status;
	}
	public int getUid() {
		return uid;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public void setUid(int uid) {
		this.uid = uid;
	}
	public String getUrl() {
		return url;
	}
	public void setImgUrl(String imgUrl) {
		this.imgUrl = imgUrl;
	}
	public void setId(int id) {
		this.id = id;
	}
	public int getId() {
		return id;
	}
	public String getTitle() {
		return title;
	}
	public String getImgUrl() {
		return imgUrl;
	}
	@Override
	public String toString() {
		return "Ads [id=" + id + ", title=" + title + ", imgUrl=" + imgUrl
				+ ", url=" + url + ", status=" + status + ", uid=" + uid + "]";
	}
	
	

}
