package com.privaria.zuimei.nearbyVisit.bo;

import com.privaria.zuimei.bo.Func;

/**
 * One search field of the nearby-visit menu: its mark (the search key), its name, its kind (1
 * text, 2 single choice, 3 date range, 4 number range, 5 multiple choice) and the control it
 * searches, if any.
 */
public class NearbyStyle {
	private String mark;
	private String name;
	private int type;
	private Func func;

	public String getMark() {
		return mark;
	}

	public void setMark(String mark) {
		this.mark = mark;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public Func getFunc() {
		return func;
	}

	public void setFunc(Func func) {
		this.func = func;
	}
}
