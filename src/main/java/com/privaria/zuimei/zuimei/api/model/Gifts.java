/*
 * Holds one gift entry as a mutable bean: an int id, a picture string, an int price, a name, and
 * two int counters, charmNo and wealthNo. Each field has a plain getter and setter with no checks,
 * so negative or zero values are stored as given and unset strings stay null.
 */
package com.privaria.zuimei.zuimei.api.model;

public final class Gifts {
	private int id;
	private String giftPic;
	private int giftPrice;
	private String giftName;
	private int charmNo;
	private int wealthNo;
	
	public final int getCharmNo() {
		return charmNo;
	}
	public final void setGiftPic(String giftPic) {
		this.giftPic = giftPic;
	}
	public final void setCharmNo(int charmNo) {
		this.charmNo = charmNo;
	}
	public final int getWealthNo() {
		return wealthNo;
	}
	public final void setGiftName(String giftName) {
		this.giftName = giftName;
	}
	public final void setWealthNo(int wealthNo) {
		this.wealthNo = wealthNo;
	}
	public final int getId() {
		return id;
	}
	public final void setId(int id) {
		this.id = id;
	}
	public final String getGiftPic() {
		return giftPic;
	}
	public final void setGiftPrice(int giftPrice) {
		this.giftPrice = giftPrice;
	}
	public final int getGiftPrice() {
		return giftPrice;
	}
	public final String getGiftName() {
		return giftName;
	}

	/**
	 * String concatenation prints an unset string as the word null, so an entry with no name still
	 * yields a complete line.
	 */
	public final String toString() {
		return "Gifts [id=" + id + ", giftPic=" + giftPic + ", giftPrice="
				+ giftPrice + ", giftName=" + giftName + ", charmNo=" + charmNo
				+ ", wealthNo=" + wealthNo + "]";
	}

}
