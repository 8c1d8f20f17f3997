/*
 * Daily summary report bean. The totals and the rate are Strings kept exactly as set, so any
 * arithmetic on them needs parsing first. setList stores the ranking list by reference, and
 * getList returns that same object.
 */
package com.privaria.zuimei.bo;

import java.util.List;

public class PhoneReportNew {

	private String totalPerson;//	String	本日总人数
	private String totalVpCnt;//	String	本日出勤人数
	private String totalNoVisit;//		String	本日总未上门店数
	private String totalVisit;//		String	本日总已上门门店数
	private String totalStore;//		String	本日总门店数
	private String average;//		String	本日店家全面率
	/**
	 * Stays null until setList is called, so code that iterates getList must check for null first.
	 */
	private List<PhoneReportVistTopTen> list;//		List	人员地点排行list

	public String getTotalPerson() {
		return totalPerson;
	}

	public void setTotalPerson(String totalPerson) {
		this.totalPerson = totalPerson;
	}

	public String getTotalVpCnt() {
		return totalVpCnt;
	}

	public void setTotalVpCnt(String totalVpCnt) {
		this.totalVpCnt = totalVpCnt;
	}

	public String getTotalNoVisit() {
		return totalNoVisit;
	}

	public void setTotalNoVisit(String totalNoVisit) {
		this.totalNoVisit = totalNoVisit;
	}

	public String getTotalVisit() {
		return totalVisit;
	}

	public void setTotalVisit(String totalVisit) {
		this.totalVisit = totalVisit;
	}

	public String getAverage() {
		return average;
	}

	public void setAverage(String average) {
		this.average = average;
	}

	public List<PhoneReportVistTopTen> getList() {
		return list;
	}

	public void setList(List<PhoneReportVistTopTen> list) {
		this.list = list;
	}

	public String getTotalStore() {
		return totalStore;
	}

	public void setTotalStore(String totalStore) {
		this.totalStore = totalStore;
	}

}
