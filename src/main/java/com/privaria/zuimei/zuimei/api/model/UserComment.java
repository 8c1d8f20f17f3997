/*
 * Mutable holder for one comment between users: the writer (uid, uname, uimg, sex), the target
 * name touname, the commentText and commentWav strings with wavDuration, and addTime. Strings stay
 * null and numbers 0 until their setters run, and nothing is validated or derived.
 */
package com.privaria.zuimei.zuimei.api.model;

/**
 * 
 * @ClassName: UserComment 
 * @Description: 用户之间评论信息
 */
public final class UserComment {

	private int id;
	private int uid;
	private String uimg,uname,commentText,commentWav;
	/**
	 * addTime is a long, unlike the int wavDuration, so it can hold values beyond the int range
	 * without truncation.
	 */
	private long addTime;
	private int wavDuration;
	private String sex;
	private String touname;
	public String getTouname() {
		return touname;
	}
	public void setTouname(String touname) {
		this.touname = touname;
	}
	public String getSex() {
		return sex;
	}
	public void setSex(String sex) {
		this.sex = sex;
	}
	public int getWavDuration() {
		return wavDuration;
	}
	public void setWavDuration(int wavDuration) {
		this.wavDuration = wavDuration;
	}
	public int getId() {
		return id;
	}
	public void setId(int id) {
		this.id = id;
	}
	public int getUid() {
		return uid;
	}
	public void setUid(int uid) {
		this.uid = uid;
	}
	public String getUimg() {
		return uimg;
	}
	public void setUimg(String uimg) {
		this.uimg = uimg;
	}
	public String getUname() {
		return uname;
	}
	public void setUname(String uname) {
		this.uname = uname;
	}
	public String getCommentText() {
		return commentText;
	}
	public void setCommentText(String commentText) {
		this.commentText = commentText;
	}
	public String getCommentWav() {
		return commentWav;
	}
	public void setCommentWav(String commentWav) {
		this.commentWav = commentWav;
	}
	public long getAddTime() {
		return addTime;
	}
	public void setAddTime(long addTime) {
		this.addTime = addTime;
	}
	@Override
	public String toString() {
		// Lists id last, after the other fields, and prints any string that was never set as the
		// word null.
		return "UserComment [uid=" + uid + ", uimg=" + uimg + ", uname="
				+ uname + ", commentText=" + commentText + ", commentWav="
				+ commentWav + ", addTime=" + addTime + ", wavDuration="
				+ wavDuration + ", sex=" + sex + ", touname=" + touname
				+ ", id=" + id + "]";
	}

	
	
	
}
