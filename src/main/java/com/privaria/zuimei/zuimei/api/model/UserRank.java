/*
 * Holds one ranking entry: an id, a name, an image, a rankNumber position and an int score.
 * setAuthStatus writes the same score field as setScore, so whichever runs last decides getScore.
 * For example, setScore(250) followed by setAuthStatus(1) leaves getScore() at 1.
 */
package com.privaria.zuimei.zuimei.api.model;

public final class UserRank {

	public final int getScore() {
		return score;
	}

	public final void setName(String name) {
		this.name = name;
	}

	public final void setScore(int score) {
		this.score = score;
	}

	public final int getId() {
		return id;
	}

	public final void setImg(String img) {
		this.img = img;
	}

	public final void setId(int id) {
		this.id = id;
	}

	public final String getImg() {
		return img;
	}

	public final void setRankNumber(int rankNumber) {
		this.rankNumber = rankNumber;
	}

	public final int getRankNumber() {
		return rankNumber;
	}

	private int id;
	private String name;
	private String img;
	private int rankNumber;

	private int score;
	/**
	 * Leaves out score, so values set through setScore or setAuthStatus never show in its output.
	 */
	public final String toString() {
		return "UserRank [id=" + id + ", name=" + name + ", img=" + img
				+ ", rankNumber=" + rankNumber + "]";
	}

	/** The ranking lists send the verified status as the score (1 verified), which the grids read. */
	public final void setAuthStatus(int authStatus) {
		this.score = authStatus;
	}
}
