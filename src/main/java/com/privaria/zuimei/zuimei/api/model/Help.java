/*
 * Holds a help entry made of an id, a title, a message text and a long addTime. Title and message
 * have getters, while id and addTime are only written by setters and read back in toString.
 */
package com.privaria.zuimei.zuimei.api.model;

public final class Help {
	private int id;
	private String title;
	private String msg;
	private long addTime;
	
	
	public final String getTitle() {
		return title;
	}
	public final void setTitle(String title) {
		this.title = title;
	}
	public final void setId(int id) {
		this.id = id;
	}
	public final void setAddTime(long addTime) {
		this.addTime = addTime;
	}
	public final String getMsg() {
		return msg;
	}
	public final void setMsg(String msg) {
		this.msg = msg;
	}
	public final String toString() {
		return "Help [id=" + id + ", title=" + title + ", msg=" + msg
				+ ", addTime=" + addTime + "]";
	}
	
}
