/*
 * Holds one listed user with an int distance and a long time, alongside id, name, image, follow
 * status, sex and birthday. Nothing here sorts, converts or checks units. Distance and time come
 * back exactly as they were set, so any unit handling belongs to the reader.
 */
package com.privaria.zuimei.zuimei.api.model;

public final class UserNearby {
	private int id;
	private String name;
	private String img;
	/**
	 * Because this is an int, a fractional distance must be cast before setDistance, and the cast
	 * truncates it; for example, 2.9 becomes 2.
	 */
	private int distance;
	private long time;
	private int followStatus;
	private String sex;
	private String birthday;
	
	public final String getBirthday() {
		return birthday;
	}

	public final void setBirthday(String birthday) {
		this.birthday = birthday;
	}

	public final void setId(int id) {
		this.id = id;
	}

	public final void setTime(long time) {
		this.time = time;
	}

	public final String getSex() {
		return sex;
	}

	public final void setSex(String sex) {
		this.sex = sex;
	}

	public final void setDistance(int distance) {
		this.distance = distance;
	}

	public final int getId() {
		return id;
	}

	public final void setName(String name) {
		this.name = name;
	}

	public final void setFollowStatus(int followStatus) {
		this.followStatus = followStatus;
	}

	public final String getName() {
		return name;
	}

	public final void setImg(String img) {
		this.img = img;
	}

	public final String getImg() {
		return img;
	}

	public final int getDistance() {
		return distance;
	}

	public final long getTime() {
		return time;
	}

	public final int getFollowStatus() {
		return followStatus;
	}

	public final String toString() {
		return "UserNearby [id=" + id + ", name=" + name + ", img=" + img
				+ ", distance=" + distance + ", time=" + time
				+ ", followStatus=" + followStatus + ", sex=" + sex
				+ ", birthday=" + birthday + "]";
	}
	
}
