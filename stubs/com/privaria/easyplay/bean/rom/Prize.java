/*
 * Stand-in for the game-centre vendor's bean of one prize of an activity; the vendor's client
 * library cannot be had.
 */
package com.privaria.easyplay.bean.rom;

public class Prize {
	private String prizeType;
	private String prizeName;
	private String picture;

	public String getPrizeType() {
		return prizeType;
	}

	public void setPrizeType(String prizeType) {
		this.prizeType = prizeType;
	}

	public String getPrizeName() {
		return prizeName;
	}

	public void setPrizeName(String prizeName) {
		this.prizeName = prizeName;
	}

	/** The picture's file name on the picture server. */
	public String getPicture() {
		return picture;
	}

	public void setPicture(String picture) {
		this.picture = picture;
	}
}
