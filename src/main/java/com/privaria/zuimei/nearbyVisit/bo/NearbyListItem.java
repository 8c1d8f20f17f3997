package com.privaria.zuimei.nearbyVisit.bo;

/**
 * One store found by the nearby search: the four texts of its row and its record, which the
 * store screen reads (the "storeInfoData" extra).
 */
public class NearbyListItem {
	private String tag_1;
	private String tag_2;
	private String tag_3;
	private String tag_4;
	private String storeInfoData;

	public String getTag_1() {
		return tag_1;
	}

	public void setTag_1(String tag_1) {
		this.tag_1 = tag_1;
	}

	public String getTag_2() {
		return tag_2;
	}

	public void setTag_2(String tag_2) {
		this.tag_2 = tag_2;
	}

	public String getTag_3() {
		return tag_3;
	}

	public void setTag_3(String tag_3) {
		this.tag_3 = tag_3;
	}

	public String getTag_4() {
		return tag_4;
	}

	public void setTag_4(String tag_4) {
		this.tag_4 = tag_4;
	}

	public String getStoreInfoData() {
		return storeInfoData;
	}

	public void setStoreInfoData(String storeInfoData) {
		this.storeInfoData = storeInfoData;
	}
}
