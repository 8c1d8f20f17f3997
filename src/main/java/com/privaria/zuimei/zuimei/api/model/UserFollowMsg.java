/*
 * Holds one notice row: a user's id, name, birthday, image and sex with a long addTime, a gift
 * picture, an oid with its oimg and osex, and a pid with its pimg. Accessors store and return
 * values unchanged. Strings start null and ints start at 0, so a row with no picture reads pid 0
 * and pimg null.
 */
package com.privaria.zuimei.zuimei.api.model;

public final class UserFollowMsg {
	private int id;
	private String name;
	private String birthday;

	private String img;
	private long addTime;
	private String sex;
	private String giftPic;
	private int oid;
	private String oimg;
	private String osex;
	private String pimg;
	private int pid;

	public final String getOsex() {
		return osex;
	}

	public final void setOsex(String osex) {
		this.osex = osex;
	}

	public final void setId(int id) {
		this.id = id;
	}

	public final void setAddTime(long addTime) {
		this.addTime = addTime;
	}

	public final int getId() {
		return id;
	}

	public final void setName(String name) {
		this.name = name;
	}

	public final void setOid(int oid) {
		this.oid = oid;
	}

	public final String getName() {
		return name;
	}

	public final void setBirthday(String birthday) {
		this.birthday = birthday;
	}

	public final void setPid(int pid) {
		this.pid = pid;
	}

	public final String getBirthday() {
		return birthday;
	}

	public final void setImg(String img) {
		this.img = img;
	}

	public final String getImg() {
		return img;
	}

	public final void setSex(String sex) {
		this.sex = sex;
	}

	public final long getAddTime() {
		return addTime;
	}

	public final void setGiftPic(String giftPic) {
		this.giftPic = giftPic;
	}

	public final String getSex() {
		return sex;
	}

	public final void setOimg(String oimg) {
		this.oimg = oimg;
	}

	public final String getGiftPic() {
		return giftPic;
	}

	public final void setPimg(String pimg) {
		this.pimg = pimg;
	}

	public final int getOid() {
		return oid;
	}

	public final String getOimg() {
		return oimg;
	}

	public final String getPimg() {
		return pimg;
	}

	public final int getPid() {
		return pid;
	}

	/**
	 * Prints all twelve fields in declaration order, with addTime as a raw long and unset strings
	 * as null.
	 */
	public final String toString() {
		return "UserFollowMsg [id=" + id + ", name=" + name + ", birthday="
				+ birthday + ", img=" + img + ", addTime=" + addTime + ", sex="
				+ sex + ", giftPic=" + giftPic + ", oid=" + oid + ", oimg="
				+ oimg + ", osex=" + osex + ", pimg=" + pimg + ", pid=" + pid
				+ "]";
	}

}
