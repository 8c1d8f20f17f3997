/*
 * Holds one listed user's id, image, name, sex and birthday along with a long addTime. Every field
 * has a plain getter and setter with no validation, so strings start null and the id starts at 0.
 */
package com.privaria.zuimei.zuimei.api.model;

public final class UserBlackList {
private int uid;
private String img;
private long addTime;
private String sex;
private String birthday;
private String name; 

public final int getUid() {
	return uid;
}
public final void setImg(String img) {
	this.img = img;
}
public final void setUid(int uid) {
	this.uid = uid;
}
public final void setAddTime(long addTime) {
	this.addTime = addTime;
}
public final String getImg() {
	return img;
}
public final void setSex(String sex) {
	this.sex = sex;
}
public final String getSex() {
	return sex;
}
public final void setBirthday(String birthday) {
	this.birthday = birthday;
}
public final String getBirthday() {
	return birthday;
}
public final void setName(String name) {
	this.name = name;
}
public final long getAddTime() {
	return addTime;
}
public final String getName() {
	return name;
}
/**
 * Prints addTime as its raw long value, so turning it into a readable date is left to whoever
 * reads the output.
 */
public final String toString() {
	return "UserBlackList [uid=" + uid + ", img=" + img + ", sex=" + sex
			+ ", birthday=" + birthday + ", addTime=" + addTime + ", name="
			+ name + "]";
}
}
