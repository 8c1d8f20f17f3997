/*
 * Holds one message between uid and touid, carrying text in commentText, a sound reference in
 * commentWav with an int wavDuration, and a long addTime. Either content field may be null.
 * Nothing here requires one of them to be set or checks wavDuration against commentWav.
 */
package com.privaria.zuimei.zuimei.api.model;

public final class UserPrivateMsgOne {
	private int uid;
	private int touid;
	private String commentText;
	private String commentWav;
	private long addTime;
	private int wavDuration;
	
	public final int getUid() {
		return uid;
	}
	public final void setCommentText(String commentText) {
		this.commentText = commentText;
	}
	public final void setUid(int uid) {
		this.uid = uid;
	}
	public final void setAddTime(long addTime) {
		this.addTime = addTime;
	}
	public final int getTouid() {
		return touid;
	}
	public final void setCommentWav(String commentWav) {
		this.commentWav = commentWav;
	}
	public final void setTouid(int touid) {
		this.touid = touid;
	}
	public final String getCommentText() {
		return commentText;
	}
	public final void setWavDuration(int wavDuration) {
		this.wavDuration = wavDuration;
	}
	public final String getCommentWav() {
		return commentWav;
	}
	public final long getAddTime() {
		return addTime;
	}
	public final int getWavDuration() {
		return wavDuration;
	}
	/**
	 * Output lines start with the label UserPrimsgOne instead of the class name.
	 */
	public final String toString() {
		return "UserPrimsgOne [uid=" + uid + ", touid=" + touid
				+ ", commentText=" + commentText + ", commentWav=" + commentWav
				+ ", addTime=" + addTime + ", wavDuration=" + wavDuration
				+ "]";
	}
	
}
