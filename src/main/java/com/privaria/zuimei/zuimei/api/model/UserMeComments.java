/*
 * Mutable holder for a comment on one of the user's own works: commenter data (uid, uname, uimg,
 * sex, birthday), the item it concerns (pid, pimg), the content (commentText, commentWav,
 * wavDuration) and addTime. Accessors only store and return values; nothing is checked or
 * computed.
 */
package com.privaria.zuimei.zuimei.api.model;

/**
 * 
 * @ClassName: UserMeComments
 * @Description: 用户对自己作品的评论
 */
public final class UserMeComments {

	private int id, uid, pid;
	/**
	 * birthday is kept as a String, so its format is whatever the caller supplied; no parsing or
	 * date check happens here.
	 */
	private String uimg, uname, commentText, commentWav, birthday,sex, pimg;
	/**
	 * addTime is a long while wavDuration is an int; both default to 0 when unset.
	 */
	private long addTime;
	private int wavDuration;

	public int getId() {
		return id;
	}

	public void setUimg(String uimg) {
		this.uimg = uimg;
	}

	public void setId(int id) {
		this.id = id;
	}

	public void setAddTime(long addTime) {
		this.addTime = addTime;
	}

	public int getUid() {
		return uid;
	}

	public void setUname(String uname) {
		this.uname = uname;
	}

	public void setUid(int uid) {
		this.uid = uid;
	}

	public String getUimg() {
		return uimg;
	}

	public void setCommentText(String commentText) {
		this.commentText = commentText;
	}

	public void setWavDuration(int wavDuration) {
		this.wavDuration = wavDuration;
	}

	public String getUname() {
		return uname;
	}

	public void setCommentWav(String commentWav) {
		this.commentWav = commentWav;
	}

	public void setPid(int pid) {
		this.pid = pid;
	}

	public String getCommentText() {
		return commentText;
	}

	public void setSex(String sex) {
		this.sex = sex;
	}

	public String getCommentWav() {
		return commentWav;
	}

	public void setBirthday(String birthday) {
		this.birthday = birthday;
	}

	public long getAddTime() {
		return addTime;
	}

	public void setPimg(String pimg) {
		this.pimg = pimg;
	}

	public int getWavDuration() {
		return wavDuration;
	}

	public int getPid() {
		return pid;
	}

	public String getSex() {
		return sex;
	}

	public String getBirthday() {
		return birthday;
	}

	public String getPimg() {
		return pimg;
	}

	@Override
	public String toString() {
		// Prints every field with id placed last; string fields that were never set appear as
		// null.
		return "UserMeComments [uid=" + uid + ", uimg=" + uimg + ", uname="
				+ uname + ", commentText=" + commentText + ", commentWav="
				+ commentWav + ", addTime=" + addTime + ", wavDuration="
				+ wavDuration + ", pid=" + pid + ", sex=" + sex + ", birthday="
				+ birthday + ", pimg=" + pimg + ", id=" + id + "]";
	}

	

}
