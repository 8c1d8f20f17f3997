/*
 * Describes one picture post together with the user behind it: user id, name and avatar, picture
 * id, image and title, like and comment counts, a rank, a label list, an attached sound and its
 * duration, a weibo name and address, a description, sex, birthday and an int authStatus. It is a
 * mutable bean whose setters store values as given and whose getters return them unchanged, with
 * no defaults beyond Java's zero, false and null.
 */
package com.privaria.zuimei.zuimei.api.model;

import java.util.List;

public final class ImageDetail {

	private int uid;
	private int likes;
	private String uname;
	private String uimg;
	private int pid;
	private String pimg;
	private String ptitle;
	private long addTime;
	private boolean liked;
	private int totalRank;
	/**
	 * Raw List, so the element type is not checked at compile time and callers must cast what
	 * getLabels returns.
	 */
	private List labels;
	
	private String wav; // 声音的连接
	private int wavDurations;
	
	private String weiboName;
	
	public final String getWav() {
		return wav;
	}

	public final void setWav(String wav) {
		this.wav = wav;
	}

	public final int getWavDurations() {
		return wavDurations;
	}

	public final void setWavDurations(int wavDurations) {
		this.wavDurations = wavDurations;
	}

	public final String getWeiboName() {
		return weiboName;
	}

	public final void setWeiboName(String weiboName) {
		this.weiboName = weiboName;
	}

	public final int getUid() {
		return uid;
	}

	public final String getUname() {
		return uname;
	}

	public final String getUimg() {
		return uimg;
	}

	public final int getPid() {
		return pid;
	}

	public final String getPimg() {
		return pimg;
	}

	public final String getPtitle() {
		return ptitle;
	}

	public final long getAddTime() {
		return addTime;
	}

	/**
	 * Leaves out commentCount, weiboUrl, desc, sex, birthday and authStatus, so two objects that
	 * differ only in those fields print the same.
	 */
	public final String toString() {
		return "ImageDetail [uid=" + uid + ", likes=" + likes + ", uname="
				+ uname + ", uimg=" + uimg + ", pid=" + pid + ", pimg=" + pimg
				+ ", ptitle=" + ptitle + ", addTime=" + addTime + ", liked="
				+ liked + ", totalRank=" + totalRank + ", labels=" + labels
				+ ", wav=" + wav + ", wavDurations=" + wavDurations
				+ ", weiboName=" + weiboName + "]";
	}

	/**
	 * Keeps the caller's list reference rather than a copy, so later changes to that list show
	 * through getLabels.
	 */
	public final void setLabels(List labels) {
		this.labels = labels;
	}

	public final int getTotalRank() {
		return totalRank;
	}

	public final List getLabels() {
		return labels;
	}

	public final void setLiked(boolean liked) {
		this.liked = liked;
	}

	public final void setCommentCount(int commentCount) {
		this.commentCount = commentCount;
	}

	public final void setAddTime(long addTime) {
		this.addTime = addTime;
	}

	public final int getCommentCount() {
		return commentCount;
	}

	public final void setWeiboUrl(String weiboUrl) {
		this.weiboUrl = weiboUrl;
	}

	public final String getWeiboUrl() {
		return weiboUrl;
	}

	public final void setUid(int uid) {
		this.uid = uid;
	}

	public final void setLikes(int likes) {
		this.likes = likes;
	}

	public final void setUname(String uname) {
		this.uname = uname;
	}

	public final void setPid(int pid) {
		this.pid = pid;
	}

	public final void setUimg(String uimg) {
		this.uimg = uimg;
	}

	public final void setTotalRank(int totalRank) {
		this.totalRank = totalRank;
	}

	public final void setPimg(String pimg) {
		this.pimg = pimg;
	}

	public final void setPtitle(String ptitle) {
		this.ptitle = ptitle;
	}


	public final int getLikes() {
		return likes;
	}

	/**
	 * These fields are declared below the accessors that use them; Java resolves fields anywhere
	 * in the class body, so their position has no effect on those methods.
	 */
	private int commentCount;
	private String weiboUrl;
	private String desc;

	public final String getDesc() {
		return desc;
	}

	public final void setDesc(String desc) {
		this.desc = desc;
	}

	private String sex;

	public final void setSex(String sex) {
		this.sex = sex;
	}

	public final String getSex() {
		return sex;
	}

	private String birthday;

	public final void setBirthday(String birthday) {
		this.birthday = birthday;
	}

	public final String getBirthday() {
		return birthday;
	}

	/**
	 * Kept as a raw int and stored and returned exactly as sent, with no range check.
	 */
	private int authStatus;

	public final void setAuthStatus(int authStatus) {
		this.authStatus = authStatus;
	}

	public final int getAuthStatus() {
		return authStatus;
	}
}
