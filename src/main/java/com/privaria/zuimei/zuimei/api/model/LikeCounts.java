/*
 * Carries three int tallies for an item: likes, wavtimes and a comment count. Each starts at 0, so
 * an object that is never filled in reports zeros, and the setters accept any int, including
 * negatives.
 */
package com.privaria.zuimei.zuimei.api.model;

public final class LikeCounts {
    private int likes = 0;
    private int wavtimes = 0;
    private int commentCount = 0;
	public final int getCommentCount() {
		return commentCount;
	}
	public final void setCommentCount(int commentCount) {
		this.commentCount = commentCount;
	}
	public final int getLikes() {
		return likes;
	}
	public final void setLikes(int likes) {
		this.likes = likes;
	}
	public final int getWavtimes() {
		return wavtimes;
	}
	public final void setWavtimes(int wavtimes) {
		this.wavtimes = wavtimes;
	}
	public final String toString() {
		return "LikesAndWavtimes [likes=" + likes + ", wavtimes=" + wavtimes
				+ ", commentCount=" + commentCount + "]";
	}
}
