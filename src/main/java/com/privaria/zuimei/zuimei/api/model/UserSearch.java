package com.privaria.zuimei.zuimei.api.model;

/**
 * One user row in search results, carrying id, name, img, sex, birthday, totalRank, addTime and a
 * follow status.
 */
public final class UserSearch {
	private int id;
	private String name;
	private String img;
	private int totalRank;
	/**
	 * Starts at 0, the same as the int default, so a row that never had it set reads as 0.
	 */
	private int followStatus = 0;
	private String sex;
	private String birthday;
	private long addTime;
	
    public final String getBirthday() {
		return birthday;
	}
	public final void setFollowStatus(int followStatus) {
		this.followStatus = followStatus;
	}
	
	public final void setAddTime(long addTime) {
		this.addTime = addTime;
	}
	public final void setBirthday(String birthday) {
		this.birthday = birthday;
	}
	public final int getFollowStatus() {
		return followStatus;
	}
	public final void setSex(String sex) {
		this.sex = sex;
	}
	
	public final void setId(int id) {
		this.id = id;
	}
	public final String getSex() {
		return sex;
	}
	public final void setName(String name) {
		this.name = name;
	}
	public final void setTotalRank(int totalRank) {
		this.totalRank = totalRank;
	}

	public final int getId() {
		return id;
	}
	public final void setImg(String img) {
		this.img = img;
	}

	public final String getName() {
		return name;
	}
	public final String getImg() {
		return img;
	}

	/**
	 * Prints every field in declaration order, including totalRank and addTime.
	 */
	public final String toString() {
		return "UserSearch [id=" + id + ", name=" + name + ", img=" + img
				+ ", totalRank=" + totalRank + ", followStatus=" + followStatus
				+ ", sex=" + sex + ", birthday=" + birthday + ", addTime=" + addTime +  "]";
	}
}
