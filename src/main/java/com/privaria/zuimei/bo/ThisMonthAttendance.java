/*
 * Monthly attendance figures: one int count per category, each 0 until set, plus an average kept
 * as a String exactly as given. No total is derived, so any sum over the counts must be computed
 * by the caller.
 */
package com.privaria.zuimei.bo;

public class ThisMonthAttendance {
	
	private String average;
	private int normal;
	private int late;
	private int leaveof;
	private int other;
	private int rest;
	private int overtime;
	
	public String getAverage() {
		return average;
	}
	public void setAverage(String average) {
		this.average = average;
	}
	public int getNormal() {
		return normal;
	}
	public void setNormal(int normal) {
		this.normal = normal;
	}
	public int getLate() {
		return late;
	}
	public void setLate(int late) {
		this.late = late;
	}
	public int getLeaveof() {
		return leaveof;
	}
	public void setLeaveof(int leaveof) {
		this.leaveof = leaveof;
	}
	public int getOther() {
		return other;
	}
	public void setOther(int other) {
		this.other = other;
	}
	public int getRest() {
		return rest;
	}
	public void setRest(int rest) {
		this.rest = rest;
	}
	public int getOvertime() {
		return overtime;
	}
	public void setOvertime(int overtime) {
		this.overtime = overtime;
	}
}
