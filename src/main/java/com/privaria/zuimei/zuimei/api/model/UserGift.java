/*
 * Holds one gift record: a uid, the gift's picture and name, two int amounts giftCharm and
 * giftRich, a long addTime and a sendName string. The accessors are plain and do no checks, so
 * ints start at 0 and strings at null.
 */
package com.privaria.zuimei.zuimei.api.model;

public final class UserGift {
	private int uid;
	private String giftPic;
	private String giftName;
	private int giftCharm;
	private int giftRich;
	private long addTime;
	
	private String sendName;


	public final String getSendName() {
		return sendName;
	}

	public final void setSendName(String sendName) {
		this.sendName = sendName;
	}

	public final void setUid(int uid) {
		this.uid = uid;
	}

	public final void setAddTime(long addTime) {
		this.addTime = addTime;
	}

	public final int getUid() {
		return uid;
	}

	public final void setGiftPic(String giftPic) {
		this.giftPic = giftPic;
	}

	public final void setGiftCharm(int giftCharm) {
		this.giftCharm = giftCharm;
	}

	public final String getGiftPic() {
		return giftPic;
	}

	public final void setGiftName(String giftName) {
		this.giftName = giftName;
	}

	public final void setGiftRich(int giftRich) {
		this.giftRich = giftRich;
	}

	public final String getGiftName() {
		return giftName;
	}

	public final long getAddTime() {
		return addTime;
	}

	public final int getGiftCharm() {
		return giftCharm;
	}

	public final int getGiftRich() {
		return giftRich;
	}


	/**
	 * Prints every field, with sendName last; unset strings appear as null and addTime as its raw
	 * long value.
	 */
	public final String toString() {
		return "UserGift [uid=" + uid + ", giftPic=" + giftPic + ", giftName="
				+ giftName + ", giftCharm=" + giftCharm + ", giftRich="
				+ giftRich + ", addTime=" + addTime + ", sendName=" + sendName
				+ "]";
	}

	
}
