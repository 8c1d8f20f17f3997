/*
 * Holds one row pairing a user (uid, uimg, uname, sex, birthday) with a picture (pid, pimg) and a
 * long addTime. All accessors store and return values unchanged, and nothing here checks that pid
 * and pimg belong together.
 */
package com.privaria.zuimei.zuimei.api.model;

public final class UserMyLikes {
	private int uid;
	private String uimg;
	private String uname;
	private long addTime;
	private int pid;
	private String sex;
	
	private String birthday;
	private String pimg;
	
	public final int getUid() {
		return uid;
	}
	public final void setUimg(String uimg) {
		this.uimg = uimg;
	}
	public final void setUid(int uid) {
		this.uid = uid;
	}
	public final void setAddTime(long addTime) {
		this.addTime = addTime;
	}
	public final String getUimg() {
		return uimg;
	}
	public final void setUname(String uname) {
		this.uname = uname;
	}
	public final void setPid(int pid) {
		this.pid = pid;
	}
	public final String getUname() {
		return uname;
	}
	public final void setSex(String sex) {
		this.sex = sex;
	}
	public final long getAddTime() {
		return addTime;
	}
	public final void setBirthday(String birthday) {
		this.birthday = birthday;
	}
	public final int getPid() {
		return pid;
	}
	public final void setPimg(String pimg) {
		this.pimg = pimg;
	}
	public final String getSex() {
		return sex;
	}
	public final String getBirthday() {
		return birthday;
	}
	public final String getPimg() {
		return pimg;
	}
	/**
	 * Prints all eight fields in declaration order; unset strings appear as null and unset ints as
	 * 0.
	 */
	public final String toString() {
		return "UserMyLikes [uid=" + uid + ", uimg=" + uimg + ", uname="
				+ uname + ", addTime=" + addTime + ", pid=" + pid + ", sex="
				+ sex + ", birthday=" + birthday + ", pimg=" + pimg + "]";
	}
	
	
}
