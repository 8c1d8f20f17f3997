/*
 * Holds two user ids with their images (uid with uimg, touid with touimg), a long addTime, an int
 * counts, and one name, sex and birthday. counts is written by setCounts and shows up in toString;
 * the other fields have plain getters and setters with no checks.
 */
package com.privaria.zuimei.zuimei.api.model;

public final class UserPrivateMsg {
	private String sex;
	private String uimg;
	private String touimg;
	private int uid;
	private int touid;
	private long addTime;
	private int counts;
	private String name;
	
	private String birthday;

	public final String getBirthday() {
		return birthday;
	}
	public final void setCounts(int counts) {
		this.counts = counts;
	}
	public final void setAddTime(long addTime) {
		this.addTime = addTime;
	}
	public final void setBirthday(String birthday) {
		this.birthday = birthday;
	}
	public final String getName() {
		return name;
	}
	public final void setName(String name) {
		this.name = name;
	}
	public final void setUid(int uid) {
		this.uid = uid;
	}
	public final String getSex() {
		return sex;
	}
	public final void setTouid(int touid) {
		this.touid = touid;
	}
	public final void setSex(String sex) {
		this.sex = sex;
	}
	public final String getUimg() {
		return uimg;
	}
	public final void setUimg(String uimg) {
		this.uimg = uimg;
	}
	public final String getTouimg() {
		return touimg;
	}
	public final void setTouimg(String touimg) {
		this.touimg = touimg;
	}
	public final int getUid() {
		return uid;
	}
	public final int getTouid() {
		return touid;
	}
	public final long getAddTime() {
		return addTime;
	}
	/**
	 * Prints all nine fields, but each line starts with the label UserPrimsgAll instead of the
	 * class name, which matters when searching logs.
	 */
	public final String toString() {
		return "UserPrimsgAll [sex=" + sex + ", uimg=" + uimg + ", touimg="
				+ touimg + ", uid=" + uid + ", touid=" + touid + ", addTime="
				+ addTime+ ", counts=" + counts + ", name=" + name + ", birthday=" + birthday + "]";
	}
	
}
