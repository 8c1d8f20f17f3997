package com.privaria.zuimei.location.bo;

/** A location fix waiting to be sent (table LOCATION_PENDING): its JSON and its kind. */
public class LocationPending {
	private int id;
	private String value;
	private int type;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}
}
